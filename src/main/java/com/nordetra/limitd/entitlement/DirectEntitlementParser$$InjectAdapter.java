/*
 * Supplies DirectEntitlementParser objects to the Dagger object graph: get() calls the no-argument
 * constructor and then injectMembers, which hands the object to the members binding of
 * BaseXmlParser. attach must run before get or injectMembers, because it fills the supertype field
 * that both rely on.
 */
package com.nordetra.limitd.entitlement;

import com.nordetra.limitd.utils.BaseXmlParser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {
  private Binding<BaseXmlParser> supertype;

  public DirectEntitlementParser$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching the class's @Singleton
    // annotation.
    super("com.nordetra.limitd.entitlement.DirectEntitlementParser", "members/com.nordetra.limitd.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
  }

  @Override
  public void attach(Linker linker) {
    // Asks for the superclass's members binding, not a provider, so only BaseXmlParser's injected
    // members are filled in.
    supertype = (Binding<BaseXmlParser>)linker.requestBinding("members/com.nordetra.limitd.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members dependency because it is used only by injectMembers.
    injectMembersBindings.add(supertype);
  }

  @Override
  public DirectEntitlementParser get() {
    DirectEntitlementParser result = new DirectEntitlementParser();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DirectEntitlementParser object) {
    supertype.injectMembers(object);
  }

}
