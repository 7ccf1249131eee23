/*
 * Keeps the signed-in state of one user. signIn asks DirectEntitlementService for a token, and on
 * success stores the token with the user name and fires two signals. The token and the user name
 * are written together under the object's monitor, and the synchronized getters read them under
 * the same lock. signOut clears both fields and fires the same two signals with null and false.
 */
package com.nordetra.limitd.entitlement;

import com.google.common.base.Strings;
import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.HttpUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signs the user in with a user name and password through direct entitlement, and keeps the token it gives.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private final SignalFactory.SignalImpl<String> _tokenChangedSignal;
    private final DirectEntitlementService _directEntitlementService;
    /**
     * Null means signed out, and isAuthenticated tests only this field.
     */
    private String _token = null;
    private String _userName = null;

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

    public Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }

    @Override
    public synchronized boolean isAuthenticated() {
        return _token != null;
    }

    public synchronized String getToken() {
        return _token;
    }

    public synchronized String getUserName() {
        return _userName;
    }

    /**
     * Succeeds when the server answers with a 2xx result and a token; otherwise the state is left as it was.
     */
    @Override
    public boolean signIn(String username, String password) throws Exception {
        // The network call runs without holding the monitor, so the synchronized getters are not
        // blocked while it waits.
        DirectEntitlementResponse response = _directEntitlementService.getToken(username, password);
        if (!HttpUtils.isHttpSuccessful(response.httpResponseCode) || Strings.isNullOrEmpty(response.token)) {
            DpsLog.w(DpsLogCategory.ENTITLEMENT, "Sign in refused: result %d, error %s", response.httpResponseCode, response.errorCode);
            return false;
        }
        // Token and user name change in one locked step, so no synchronized reader runs between
        // the two writes.
        synchronized (this) {
            _token = response.token;
            _userName = username;
        }
        // The signals fire after the lock is released, token first and then authentication with
        // true, so handlers can call the getters.
        _tokenChangedSignal.dispatch(response.token);
        _authenticationChangedSignal.dispatch(true);
        return true;
    }

    @Override
    public void signOut() {
        // Clearing happens even when already signed out, and the signals still fire with null and
        // false.
        synchronized (this) {
            _token = null;
            _userName = null;
        }
        _tokenChangedSignal.dispatch(null);
        _authenticationChangedSignal.dispatch(false);
    }
}
