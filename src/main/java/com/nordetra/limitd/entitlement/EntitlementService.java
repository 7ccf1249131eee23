package com.nordetra.limitd.entitlement;

import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

// SKELETON (issue 4)
@Singleton
public class EntitlementService implements AuthenticationProvider {
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private final SignalFactory.SignalImpl<String> _tokenChangedSignal;
    private final DirectEntitlementService _directEntitlementService;

    @Inject
    public EntitlementService(SignalFactory signalFactory, DirectEntitlementService directEntitlementService) {
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
        _directEntitlementService = directEntitlementService;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public Signal<String> getTokenChangedChangedSignal() {
        return _tokenChangedSignal;
    }

    @Override
    public boolean isAuthenticated() {
        return false;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    @Override
    public boolean signIn(String username, String password) throws Exception {
        return false;
    }

    @Override
    public void signOut() {
    }
}
