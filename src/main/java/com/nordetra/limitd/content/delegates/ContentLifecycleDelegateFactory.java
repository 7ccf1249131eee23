package com.nordetra.limitd.content.delegates;

/**
 * Declares an empty public class with no fields or methods.
 */
public class ContentLifecycleDelegateFactory {
}
