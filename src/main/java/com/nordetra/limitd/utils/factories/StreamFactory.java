/*
 * Declares the public class StreamFactory, which has no fields or methods.
 */
package com.nordetra.limitd.utils.factories;

public class StreamFactory {
}
