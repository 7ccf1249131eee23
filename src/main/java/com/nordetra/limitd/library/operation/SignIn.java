package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.auth.AuthenticationProvider;

// SKELETON (issue 4)
public class SignIn extends Operation<Boolean> {
    public SignIn(OperationOwner owner, AuthenticationProvider authenticationProvider, String username, String password) {
        super(owner, true);
    }

    @Override
    protected Boolean doWork() throws Exception {
        return false;
    }
}
