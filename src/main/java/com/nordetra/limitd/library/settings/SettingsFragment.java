/*
 * Declares the public class SettingsFragment, which has no fields or methods.
 */
package com.nordetra.limitd.library.settings;

public class SettingsFragment {
}
