/*
 * Declares the public class HttpUrlConnectionFactory, which has no fields or methods.
 */
package com.nordetra.limitd.net;

public class HttpUrlConnectionFactory {
}
