/*
 * Declares the public class LoggingService, which has no fields or methods.
 */
package com.nordetra.limitd.logging;

public class LoggingService {
}
