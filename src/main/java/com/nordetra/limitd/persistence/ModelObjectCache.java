/*
 * Declares the public class ModelObjectCache, which has no fields or methods.
 */
package com.nordetra.limitd.persistence;

public class ModelObjectCache {
}
