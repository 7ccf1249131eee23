package com.nordetra.limitd;

/**
 * Declares an empty public class with no members at all.
 */
public class NativeLibraryFragment {
}
