package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.auth.AuthenticationProvider;

// SKELETON (issue 4)
public class SignOut extends Operation<Void> {
    public SignOut(OperationOwner owner, AuthenticationProvider authenticationProvider) {
        super(owner, true);
    }

    @Override
    protected Void doWork() throws Exception {
        return null;
    }
}
