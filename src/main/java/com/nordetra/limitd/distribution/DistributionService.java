package com.nordetra.limitd.distribution;

import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the content viewer's account service, which is not part of this app: it is never signed in
 * and refuses every sign-in.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;

    @Inject
    public DistributionService(SignalFactory signalFactory) {
        // The state never changes here, so this signal is created but never dispatched.
        _authenticationChangedSignal = signalFactory.createSignal();
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public boolean isAuthenticated() {
        return false;
    }

    @Override
    public boolean signIn(String username, String password) {
        return false;
    }

    @Override
    public void signOut() {
    }
}
