/*
 * Robolectric tests of FolioActivity against a StubServer serving stubs/data. ReaderTestUtil sets
 * the network type, loads the demo folio through LibraryModel, and opens it. The tests check three
 * things: the three demo tiles stay invisible until every one is ready; the HTML tile opens at its
 * anchor and its bridge is initialized with the current folio; and each answer to the
 * metered-network warning has its effect. A last test checks what AlertUtils does when no activity
 * can show the warning. Results are polled with waitFor, because tiles are created after
 * background downloads finish.
 */
package com.nordetra.limitd.folioview;

import static com.nordetra.limitd.folioview.ReaderTestUtil.DEMO_ID;
import static com.nordetra.limitd.folioview.ReaderTestUtil.openFolio;
import static com.nordetra.limitd.folioview.ReaderTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.R;
import com.nordetra.limitd.content.CrossfadeView;
import com.nordetra.limitd.content.HtmlAssetView;
import com.nordetra.limitd.content.IContent;
import com.nordetra.limitd.content.delegates.IContentLifecycle.ReadyState;
import com.nordetra.limitd.folioview.model.FolioViewModel;
import com.nordetra.limitd.jsapi.ReadingApiMediator;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.utils.AlertUtils;
import com.nordetra.limitd.utils.PreferencesService;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import dagger.ObjectGraph;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {
    private StubServer _server;
    private ObjectGraph _graph;

    @Before
    public void startServer() throws Exception {
        _server = new StubServer(new File("stubs/data"));
        _server.start();
        _graph = MainApplication.getApplication().getApplicationGraph();
    }

    @After
    public void stopServer() {
        _server.stop();
    }

    @Test
    public void showsTheDemoTilesOnlyOnceAllAreReady() throws Exception {
        // Wi-Fi is chosen so that no metered warning holds back creating the tiles.
        ReaderTestUtil.setMetered(false);
        ReaderTestUtil.loadDemoFolio();

        final FolioActivity activity = openFolio(DEMO_ID).get();
        // The demo folio gives three tiles in this order: raster, PDF, HTML. The first two are
        // CrossfadeViews.
        waitFor("the tiles", () -> activity._tileLayout.getChildCount() == 3);
        final View raster = activity._tileLayout.getChildAt(0);
        View pdf = activity._tileLayout.getChildAt(1);
        HtmlAssetView html = (HtmlAssetView) activity._tileLayout.getChildAt(2);
        assertTrue(raster instanceof CrossfadeView && pdf instanceof CrossfadeView);
        // Once the raster tile is READY, its first child is GONE.
        waitFor("the raster image", () -> ((IContent) raster).getLifecycleDelegate().getReadyState() == ReadyState.READY);
        assertEquals(View.GONE, ((ViewGroup) raster).getChildAt(0).getVisibility());
        // Even with the raster ready, all three tiles stay INVISIBLE, because the HTML tile's page
        // has not reported finishing.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, activity._tileLayout.getChildAt(i).getVisibility());
        }

        // Robolectric's WebView never loads pages, so the test calls the client's onPageFinished
        // with the last loaded URL. After the looper runs, all three tiles must turn visible
        // together.
        WebView webView = (WebView) html.getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, activity._tileLayout.getChildAt(i).getVisibility());
        }
    }

    // The folio's fields in the bridge come from FolioApiService.
    @Test
    public void trustedHtmlOpensAtItsAnchorAndItsBridgeGetsTheCurrentFolio() throws Exception {
        ReaderTestUtil.setMetered(false);
        Folio folio = ReaderTestUtil.loadDemoFolio();
        ActivityController<FolioActivity> controller = openFolio(DEMO_ID);
        final FolioActivity activity = controller.get();
        FolioViewModel folioViewModel = _graph.get(FolioViewModel.class);
        // assertSame requires opening the folio to make FolioViewModel's current folio the very
        // object that LibraryModel holds, not a copy.
        assertSame(folio, folioViewModel.getCurrentFolio());
        waitFor("the tiles", () -> activity._tileLayout.getChildCount() == 3);

        WebView webView = (WebView) ((HtmlAssetView) activity._tileLayout.getChildAt(2)).getChildAt(0);
        // story.html is loaded from the manifest's directory with its #intro anchor attached.
        assertEquals(ReaderTestUtil.demoManifestUrl().replace("folio.xml", "story.html#intro"), shadowOf(webView).getLastLoadedUrl());
        ReadingApiMediator bridge = (ReadingApiMediator) shadowOf(webView).getJavascriptInterface("nativeBridge");
        // The page's two opening events name the JavaScript object "bridge" and announce the
        // reading API. The mediator answers with an _initialize push.
        bridge.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}},"
                + "{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.0\",\"id\":\"r\"}}]");
        ShadowLooper.idleMainLooper();
        String sent = shadowOf(webView).getLastLoadedUrl();
        assertTrue(sent, sent.startsWith("javascript:bridge.input(") && sent.endsWith(",'_initialize')"));
        // The prefix and suffix are cut off, leaving the JSON array of init messages. Its first
        // message carries the readingService path and currentFolio.
        JSONObject init = new JSONArray(sent.substring("javascript:bridge.input(".length(), sent.length() - ",'_initialize')".length())).getJSONObject(0);
        assertEquals("readingService", init.getString("path"));
        JSONObject currentFolio = init.getJSONObject("update").getJSONObject("currentFolio");
        assertEquals(DEMO_ID, currentFolio.getString("id"));
        assertEquals("Reader demo", currentFolio.getString("title"));

        // Taking the activity through pause, stop and destroy clears FolioViewModel's current
        // folio.
        controller.pause().stop().destroy();
        assertNull(folioViewModel.getCurrentFolio());
    }

    @Test
    public void onAMeteredNetworkTheWarningComesFirst() throws Exception {
        ReaderTestUtil.setMetered(true);
        ReaderTestUtil.loadDemoFolio();

        // On a mobile network the warning shows before any tile. The negative button finishes the
        // activity, and even after 300 ms and an idle it has no tiles, so nothing was downloaded.
        FolioActivity cancelled = openFolio(DEMO_ID).get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled.isFinishing());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, cancelled._tileLayout.getChildCount());

        // A second open again shows no tiles until the positive button, Continue, is pressed.
        final FolioActivity continued = openFolio(DEMO_ID).get();
        assertEquals(0, continued._tileLayout.getChildCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the tiles after Continue", () -> continued._tileLayout.getChildCount() == 3);

        final FolioActivity stopAsking = openFolio(DEMO_ID).get();
        warning = ShadowAlertDialog.getLatestAlertDialog();
        // Continue leaves its activity open, unlike the cancelled one.
        assertFalse(continued.isFinishing());
        // The neutral button both loads the tiles and stores pref_stop_asking_metered_download as
        // true.
        warning.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("the tiles after Stop asking", () -> stopAsking._tileLayout.getChildCount() == 3);
        assertTrue(new PreferencesService(RuntimeEnvironment.getApplication()).getBoolean(R.string.pref_stop_asking_metered_download, false));

        final FolioActivity skipped = openFolio(DEMO_ID).get();
        // With that preference set, the fourth open shows no new dialog: the latest dialog is
        // still the previous warning object.
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
        waitFor("the tiles without a warning", () -> skipped._tileLayout.getChildCount() == 3);
    }

    @Test
    public void withNoActivityToAskTheWarningCountsAsCancel() {
        ReaderTestUtil.setMetered(true);
        final AtomicInteger answers = new AtomicInteger();
        // No activity is built in this test. The first callback adds 10 and the second adds 1, so
        // a total of exactly 1 proves that only the second ran, once.
        _graph.get(AlertUtils.class).warnUserIfMeteredConnectionBeforeDownload(() -> answers.addAndGet(10), () -> answers.incrementAndGet());
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.get());
    }
}
