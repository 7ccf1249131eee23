package com.nordetra.limitd.content;

import com.nordetra.limitd.content.delegates.IContentLifecycle;

/**
 * A view of content whose readiness can be followed.
 */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();
}
