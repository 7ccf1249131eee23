/*
 * A Robolectric test that launches the library activity and checks the application graph, the
 * current-activity registration, the page loaded in the web view and the JavaScript bridge
 * registered on it.
 */
package com.nordetra.limitd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordetra.limitd.jsapi.LibraryApiMediator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    @Test
    public void startsWithTheLibraryPageAndItsBridge() {
        // setup drives the activity through create, start and resume until it is visible, so
        // everything done in those callbacks has already run.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertNotNull(MainApplication.getApplication().getApplicationGraph());
        assertSame(activity, MainApplication.getCurrentActivity());
        assertEquals("file:///android_asset/library/index.html",
                Shadows.shadowOf(activity._libraryWebView).getLastLoadedUrl());
        // Returns the object registered through addJavascriptInterface under that name, which is
        // the name page scripts use to reach it.
        Object bridge = Shadows.shadowOf(activity._libraryWebView).getJavascriptInterface("nativeBridge");
        assertTrue(bridge instanceof LibraryApiMediator);
    }
}
