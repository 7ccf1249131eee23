package com.nordetra.limitd.auth;

/**
 * Declares an empty public class with no fields or methods.
 */
public class AuthenticationHandler {
}
