/*
 * An Operation with no result whose work is a single signOut call on the provider. An exception
 * from that call propagates out of doWork to the Operation base, and success returns null.
 */
package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.auth.AuthenticationProvider;

/**
 * Signs the library's user out through the authentication provider.
 */
public class SignOut extends Operation<Void> {
    private final AuthenticationProvider _authenticationProvider;

    public SignOut(OperationOwner owner, AuthenticationProvider authenticationProvider) {
        super(owner, true);
        _authenticationProvider = authenticationProvider;
    }

    @Override
    protected Void doWork() throws Exception {
        _authenticationProvider.signOut();
        return null;
    }
}
