/*
 * Declares the public class FileUtils, which has no fields or methods.
 */
package com.nordetra.limitd.utils;

public class FileUtils {
}
