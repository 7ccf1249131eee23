package com.nordetra.limitd.utils;

/**
 * A key that grants the right to modify; keys are compared by identity only.
 */
public class ModificationKey {
}
