/*
 * Static helpers shared by the reader tests: polling while running the main looper, switching the
 * simulated network between mobile and Wi-Fi, building the demo manifest URL from settings,
 * loading the library listing, and opening a folio screen. Each helper reaches the app through
 * MainApplication's object graph or Robolectric's runtime environment.
 */
package com.nordetra.limitd.folioview;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.model.Folio;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Shared steps of the reader tests.
 */
public class ReaderTestUtil {
    public static final String DEMO_ID = "reader-demo";

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each round idles first and checks second, so the condition is always tested after posted
        // work has run. It is tested once more after the deadline passes, before fail throws an
        // AssertionError. An exception thrown by the condition propagates immediately.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setMetered(boolean metered) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are reported as connected. TYPE_MOBILE is used for metered=true and
        // TYPE_WIFI for metered=false.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                metered ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static String demoManifestUrl() {
        // The result is the Endpoints/Library setting followed by /reader-demo/folio.xml.
        return MainApplication.getApplication().getApplicationGraph().get(SettingsService.class).getString("Endpoints/Library")
                + "/" + DEMO_ID + "/folio.xml";
    }

    /**
     * Loads the library from the stub server's listing (the test serves stubs/data) and returns the demo folio.
     */
    public static Folio loadDemoFolio() throws Exception {
        final LibraryModel libraryModel = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        // update starts a state-changing operation. The wait ends only when no operation runs and
        // the demo id is listed, so the returned folio is not null.
        libraryModel.update();
        waitFor("the listing", () -> libraryModel.getCurrentStateChangingOperation() == null && libraryModel.getFolios().containsKey(DEMO_ID));
        return libraryModel.getFolios().get(DEMO_ID);
    }

    public static ActivityController<FolioActivity> openFolio(String folioId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra(FolioActivity.EXTRA_FOLIO_ID, folioId);
        // setup takes the activity through to resumed. The controller is returned so callers can
        // drive later lifecycle steps, such as destroy.
        return Robolectric.buildActivity(FolioActivity.class, intent).setup();
    }
}
