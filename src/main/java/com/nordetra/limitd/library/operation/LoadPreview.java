/*
 * Declares an empty public class with no fields or methods.
 */
package com.nordetra.limitd.library.operation;

public class LoadPreview {
}
