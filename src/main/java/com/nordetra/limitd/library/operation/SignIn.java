package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.auth.AuthenticationProvider;

/**
 * Signs the library's user in through the authentication provider; its result tells whether that succeeded.
 */
public class SignIn extends Operation<Boolean> {
    /**
     * The provider and credentials are fixed at construction; every run signs in with the same
     * ones.
     */
    private final AuthenticationProvider _authenticationProvider;
    private final String _username;
    private final String _password;

    public SignIn(OperationOwner owner, AuthenticationProvider authenticationProvider, String username, String password) {
        super(owner, true);
        _authenticationProvider = authenticationProvider;
        _username = username;
        _password = password;
    }

    @Override
    protected Boolean doWork() throws Exception {
        // The provider's answer is the operation's result. An exception from the provider leaves
        // doWork unchanged and unhandled.
        return _authenticationProvider.signIn(_username, _password);
    }
}
