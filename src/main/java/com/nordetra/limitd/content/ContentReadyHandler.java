/*
 * Watches a fixed list of content items and tells a listener when all of them have reached at
 * least a required ready state, and again when any item falls back below it. The handler registers
 * itself on every item's lifecycle delegate and sorts the items into pending and ready sets.
 * updateContentShown then turns set changes into at most one show or hide call per transition.
 * Updates are applied on the UI thread. Disabling never notifies the listener, while re-enabling
 * re-checks every item and may notify it.
 */
package com.nordetra.limitd.content;

import com.nordetra.limitd.content.delegates.IContentLifecycle.ReadyState;
import com.nordetra.limitd.content.overlays.IOverlayView;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {
    /**
     * Both callbacks receive the key given to the constructor, so one listener can serve several
     * handlers.
     */
    public interface ContentReadyListener {
        void onShowContent(Object followKey);
        void onHideContent(Object followKey);
    }

    private final Object _key;
    private final ContentReadyListener _listener;
    private final List<IContent> _contentList;
    private final ReadyState _readyState;
    /**
     * Stored as an ordinal so that readiness is a numeric comparison. An item counts as ready when
     * its state's ordinal is at or above this one, so later enum constants also satisfy it.
     */
    private final int _readyStateOrdinal;
    private final Set<IContent> _pendingContent = new HashSet<>();
    private final Set<IContent> _readyContent = new HashSet<>();
    private boolean _enabled = true;
    /**
     * Records the last notification sent, so show and hide are each reported once per change
     * rather than on every dispatch.
     */
    private boolean _contentShown = false;
    private final ThreadUtils _threadUtils;

    public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener, ReadyState readyState, ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = _readyState.ordinal();

        // add a ready handler to each piece of content
        for (IContent content : contentList) {
            // initially, check if the content is already ready, if not we'll be notified when it becomes ready

            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
                _readyContent.add(content);
            else
                _pendingContent.add(content);

            // Registration also happens for items that are already ready, so a later drop in their
            // state still reaches onDispatch.
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        // With an empty list nothing is pending, so onShowContent fires during construction, and
        // the listener must be usable before the constructor returns.
        updateContentShown();
    }

    public void setEnabled(boolean enabled) {
        // Setting the current value again does nothing, which prevents registering the handler
        // twice.
        if (_enabled != enabled) {
            _enabled = enabled;
            for (IContent content : _contentList) {
                if (_enabled) {
                    // Re-enabling rebuilds both sets from each item's current state, because
                    // readiness changes that happened while unregistered were never recorded.
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    }
                    else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                }
                else {
                    // Disabling empties both sets but leaves _contentShown as it was. On
                    // re-enable, updateContentShown reports only a change from the last state the
                    // listener was told.
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }
            if (_enabled) {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data) {
        // Calls from other threads are reposted to the UI thread and re-enter this method there,
        // so set updates and listener calls happen only on the main thread. _enabled is checked
        // when the repost runs, not when the call was queued.
        if (!_threadUtils.isMainThread()) {
            // ensure UI-thread
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDispatch(data);
                }
            });
        }
        else if (_enabled) {
            ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            // Example: with three items and one still below the required state, one item is
            // pending, so a shown view is hidden. When that item's dispatch arrives at or above
            // the threshold, the pending set empties and onShowContent fires.
            if (readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            }
            else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }

            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
                    _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(),
                    (data instanceof IOverlayView) ? ((IOverlayView) data).getData().id : null);

            updateContentShown();
        }
    }

    private void updateContentShown() {
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        }
        else {
            if (_contentShown) {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }
}
