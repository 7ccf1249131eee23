package com.nordetra.limitd.auth;

import com.nordetra.limitd.signal.Signal;

/**
 * Signs the user in and out and tells whether the user is signed in.
 */
public interface AuthenticationProvider {
    Signal<Boolean> getAuthenticationChangedSignal();

    boolean isAuthenticated();

    /**
     * @return true when the sign-in succeeded
     */
    boolean signIn(String username, String password) throws Exception;

    void signOut();
}
