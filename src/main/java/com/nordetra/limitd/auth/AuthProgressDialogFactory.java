package com.nordetra.limitd.auth;

/**
 * Declares an empty public class in the auth package, without members.
 */
public class AuthProgressDialogFactory {
}
