package com.nordetra.limitd.content.overlays.binding;

/**
 * Declares an empty public class in the binding package, without members.
 */
public class OverlayBindingActionService {
}
