/*
 * initialize builds LibraryActivity, waits out the model's startup update, and sends the page's
 * READY events. call wraps one call action in a LibraryAPIActions event and hands it to the
 * mediator. Answers are read back by parsing the last javascript:bridge.input(...,'target') URL
 * with lastInput and input. serve writes a library listing into the temporary folder and starts
 * the StubServer only on its first use. await blocks on an Operation's removed signal. The tests
 * cover the init content, the sign-in dialog, folio map changes, device updates on connectivity
 * changes, canOpenURL, analytics logging, a subscription purchase, and malformed calls.
 */
package com.nordetra.limitd.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.nordetra.limitd.LibraryActivity;
import com.nordetra.limitd.LibraryPageAccess;
import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.library.operation.Operation;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.purchasing.PurchasingServiceFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import dagger.ObjectGraph;
import stubserver.StubServer;
import stubstore.StoreStandIn;

/**
 * The library page's bridge, driven as the page drives it: JSON into LibraryActivity's mediator, answers read
 * from what its WebView was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryBridgeTest {
    @Rule public TemporaryFolder _folder = new TemporaryFolder();
    /**
     * These two events name the JavaScript object "bridge", so every URL sent to the page starts
     * with javascript:bridge.input(.
     */
    private static final String READY = "[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}},"
            + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"x\"}}]";

    private LibraryApiMediator _mediator;
    private WebView _webView;
    private ObjectGraph _graph;
    private LibraryModel _libraryModel;
    private StubServer _server;

    @Before
    public void setUp() {
        // A fixed ANDROID_ID lets the init test expect the deviceId "device-1".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        _graph = MainApplication.getApplication().getApplicationGraph();
        _libraryModel = _graph.get(LibraryModel.class);
    }

    @After
    public void stopServer() {
        if (_server != null) {
            _server.stop();
        }
    }

    @Test
    public void initializeSendsEveryServiceFromTheAppsState() throws Exception {
        JSONArray messages = initialize();

        String[] paths = {"authenticationService", "libraryService", "transactionService", "dialogService",
                "deviceService", "configurationService", "analyticsService", "settingsService"};
        // Exactly eight init messages arrive, in the fixed order given in paths.
        assertEquals(paths.length, messages.length());
        for (int i = 0; i < paths.length; i++) {
            assertEquals(paths[i], messages.getJSONObject(i).getString("path"));
        }
        // The authentication state is the signed-out one, with empty strings rather than nulls.
        // The folio map is empty because no listing is served.
        assertEquals("{\"isUserAuthenticated\":false,\"userName\":\"\",\"token\":\"\"}", update(messages, 0).toString());
        assertEquals("{\"folioMap\":[]}", update(messages, 1).toString());
        JSONObject device = update(messages, 4);
        assertEquals("device-1", device.getString("deviceId"));
        assertEquals("Android " + Build.VERSION.RELEASE, device.getString("os"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, device.getString("deviceName"));
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // isOnline is compared with the simulated ConnectivityManager rather than a constant, so
        // the check holds for whatever network the runner starts with.
        assertEquals(network != null && network.isConnected(), device.getBoolean("isOnline"));
        assertEquals("{\"applicationID\":\"com.nordetra.limitd\",\"applicationVersion\":\"1.0\",\"adobeApplicationVersion\":\"1.0\"}",
                update(messages, 5).toString());
        // These four services send only their path, with no update object.
        for (int i : new int[] {2, 3, 6, 7}) {
            assertEquals("{\"path\":\"" + paths[i] + "\"}", messages.getJSONObject(i).toString());
        }
    }

    @Test
    public void displaySignInWhileSignedOutShowsTheDialog() throws Exception {
        initialize();
        call("authenticationService", "{\"method\":\"displaySignIn\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void libraryPushesFoliosAddedChangedAndRemoved() throws Exception {
        // The first listing holds folios a and b. The init folioMap lists both with a first, and
        // the Folio object for a is kept for the check at the end.
        serve(entry("a", "A") + "," + entry("b", "B"));
        JSONArray folioMap = update(initialize(), 1).getJSONArray("folioMap");
        assertEquals(2, folioMap.length());
        assertEquals("a", folioMap.getJSONObject(0).getString("id"));
        Folio a = _libraryModel.getFolios().get("a");

        // The second listing renames b, adds c and drops a.
        serve(entry("b", "B2") + "," + entry("c", "C"));
        await(_libraryModel.update());
        List<String> sent = new ArrayList<String>();
        String last = shadowOf(_webView).getLastLoadedUrl();
        // The main looper is run one task at a time, and each new last-loaded URL is recorded.
        // Each push replaces the previous URL, so idling the whole looper at once would show only
        // the final push.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            if (!shadowOf(_webView).getLastLoadedUrl().equals(last)) {
                last = shadowOf(_webView).getLastLoadedUrl();
                sent.add(input(last, "_update").getJSONObject(0).toString());
            }
        }
        String endpoint = _graph.get(SettingsService.class).getString("Endpoints/Library");
        // Expected order: b's title update, then c added, then a removed. The JSON escapes / as
        // \/, so the endpoint is escaped the same way, and c's contentUrl is the endpoint followed
        // by /c/folio.xml.
        assertEquals(Arrays.asList("{\"update\":{\"title\":\"B2\"},\"path\":\"libraryService.folioMap['b']\"}",
                "{\"add\":[{\"id\":\"c\",\"title\":\"C\",\"productId\":\"p-c\",\"contentUrl\":\"" + endpoint.replace("/", "\\/")
                        + "\\/c\\/folio.xml\",\"installedVersion\":-1}],\"path\":\"libraryService.folioMap\"}",
                "{\"remove\":[\"a\"],\"path\":\"libraryService.folioMap\"}"), sent);

        // Once a is removed, changing its title must push nothing that mentions A2.
        a.update("A2", a.getProductId(), a.getContentUrl());
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(_webView).getLastLoadedUrl().contains("A2"));
    }

    @Test
    public void deviceIsPushedAgainOnConnectivityChange() throws Exception {
        initialize();
        // With no active network, the device push reports networkType UNKNOWN and isOnline false.
        // lastUpdate idles the looper, so the push made for the broadcast is read.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("{\"update\":{\"networkType\":\"UNKNOWN\",\"isOnline\":false},\"path\":\"deviceService\"}", lastUpdate().toString());

        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("{\"update\":{\"networkType\":\"WIFI\",\"isOnline\":true},\"path\":\"deviceService\"}", lastUpdate().toString());
    }

    @Test
    public void configurationAnswersCanOpenUrl() throws Exception {
        // Registers an activity that resolves exactly this http URL. canOpenURL must answer true
        // for it and false for nothing:here, which nothing resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/")), browser);
        initialize();

        call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"http://example.org/\",\"callbackId\":\"c1\"}");
        assertEquals("{\"update\":{\"callbackId\":\"c1\",\"urlCanBeOpened\":true},\"path\":\"configurationService\"}",
                lastUpdate().toString());
        call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"nothing:here\",\"callbackId\":\"c2\"}");
        assertEquals("{\"update\":{\"callbackId\":\"c2\",\"urlCanBeOpened\":false},\"path\":\"configurationService\"}",
                lastUpdate().toString());
    }

    @Test
    public void analyticsWritesEachHitToTheLog() throws Exception {
        initialize();
        // All three calls share these variables, so the expected log lines show which fields each
        // hit keeps.
        String variables = "\"variables\":{\"entitlementCategory\":\"subscription\",\"productId\":\"p1\",\"purchasePrice\":\"1.99\",\"customVariable2\":\"x\"}";
        call("analyticsService", "{\"method\":\"trackPurchaseStart\",\"event\":{" + variables + "}}");
        call("analyticsService", "{\"method\":\"trackPurchaseComplete\",\"event\":{" + variables + "}}");
        call("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent3\"," + variables + "}}");

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("ANALYTICS");
        assertEquals(3, hits.size());
        // entitlementCategory "subscription" is logged as purchaseType=SUBSCRIPTION. The start hit
        // has no purchasePrice, the complete hit keeps it, and the custom event has no
        // purchaseType.
        assertEquals("Hit folioPurchaseStart {purchaseType=SUBSCRIPTION, productId=p1, customVariable2=x}", hits.get(0).msg);
        assertEquals("Hit folioPurchaseComplete {purchaseType=SUBSCRIPTION, productId=p1, purchasePrice=1.99, customVariable2=x}",
                hits.get(1).msg);
        assertEquals("Hit customEvent3 {productId=p1, purchasePrice=1.99, customVariable2=x}", hits.get(2).msg);
    }

    @Test
    public void transactionBuysSubscriptionThroughTheStore() throws Exception {
        PurchasingServiceFactory factory = _graph.get(PurchasingServiceFactory.class);
        // The device service's init update must report purchasing as enabled before any purchase
        // is tried.
        assertTrue(update(initialize(), 4).getBoolean("isPurchasingEnabled"));
        awaitNoStateChangingOperation();

        // Before the store is told to answer paid, buying sub1 must not subscribe. After
        // answerPaid("sub1"), the same call must subscribe.
        call("transactionService", "{\"method\":\"buySubscription\",\"productId\":\"sub1\"}");
        awaitNoStateChangingOperation();
        assertFalse(_libraryModel.isCurrentlySubscribed());

        ((StoreStandIn) factory.getPurchasingService()).answerPaid("sub1");
        call("transactionService", "{\"method\":\"buySubscription\",\"productId\":\"sub1\"}");
        awaitNoStateChangingOperation();
        assertTrue(_libraryModel.isCurrentlySubscribed());
    }

    @Test
    public void badCallsAreLoggedAndAnswerNothing() throws Exception {
        initialize();
        // The URL from initialize is remembered, so the last check can show that none of the bad
        // calls sent anything to the page.
        String sent = shadowOf(_webView).getLastLoadedUrl();

        // Both unknown method names are logged as not supported.
        call("configurationService", "{\"method\":\"openEverything\"}");
        call("transactionService", "{\"method\":\"sellSubscription\"}");
        assertEquals(2, countLogs("JS_BRIDGE", "not supported"));

        // These four calls miss the url, miss the callbackId, give an empty callbackId, or give no
        // method at all. Between them they must produce three "Method not found on call action"
        // logs.
        call("configurationService", "{\"method\":\"canOpenURL\",\"callbackId\":\"c1\"}");
        call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"http://example.org/\"}");
        call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"http://example.org/\",\"callbackId\":\"\"}");
        call("authenticationService", "{}");
        assertEquals(3, countLogs("JS_BRIDGE", "Method not found on call action"));

        // customEvent11 must produce no ANALYTICS log.
        call("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent11\",\"variables\":{}}}");
        assertTrue(ShadowLog.getLogsForTag("ANALYTICS").isEmpty());

        // Text that is not JSON, and call data that is a JSON string instead of an object, each
        // log a parse error. The bare "displaySignIn" string opens no dialog.
        _mediator.out("{not json");
        call("authenticationService", "\"displaySignIn\"");
        assertEquals(2, countLogs("JS_BRIDGE", "Can't parse JSON data from bridge"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // Everything these calls posted runs first, and then the page's last URL must still be the
        // one sent at initialize.
        ShadowLooper.idleMainLooper();
        assertEquals(sent, shadowOf(_webView).getLastLoadedUrl());
    }

    /**
     * Starts the library page, lets its library update end, sends the page's opening messages and returns the
     * services' init messages.
     */
    private JSONArray initialize() throws Exception {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _mediator = LibraryPageAccess.mediator(activity);
        _webView = LibraryPageAccess.webView(activity);
        // The startup update must end before READY is sent, so that the init messages reflect the
        // loaded library.
        awaitNoStateChangingOperation();
        _mediator.out(READY);
        return lastInput("_initialize");
    }

    private void call(String destination, String data) {
        // data is inserted as raw text, so callers pass JSON text, including deliberately broken
        // text, as the call's only action.
        _mediator.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"" + destination
                + "\",\"action\":\"call\",\"data\":" + data + "}]}}");
    }

    private JSONArray lastInput(String target) throws Exception {
        // Idling first lets posted sends reach the WebView before its last URL is read.
        ShadowLooper.idleMainLooper();
        return input(shadowOf(_webView).getLastLoadedUrl(), target);
    }

    /**
     * For example, with target _update, "javascript:bridge.input([{...}],'_update')" loses its
     * prefix and suffix, leaving "[{...}]". The assertion message is the whole URL, so a mismatch
     * shows what was actually sent.
     */
    private static JSONArray input(String url, String target) throws Exception {
        String prefix = "javascript:bridge.input(";
        String suffix = ",'" + target + "')";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
        return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
    }

    private JSONObject lastUpdate() throws Exception {
        JSONArray messages = lastInput("_update");
        // An update push is expected to carry exactly one message.
        assertEquals(1, messages.length());
        return messages.getJSONObject(0);
    }

    private static JSONObject update(JSONArray messages, int index) throws Exception {
        return messages.getJSONObject(index).getJSONObject("update");
    }

    private static String entry(String id, String title) {
        // For example, entry("c","C") gives id c, title C, productId p-c and manifest c/folio.xml.
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"productId\":\"p-" + id + "\",\"manifest\":\"" + id + "/folio.xml\"}";
    }

    /**
     * Writes the listing into the stub server's folder, starting the server the first time.
     */
    private void serve(String entries) throws Exception {
        // Rewriting the same file between updates changes what the next library update reads. Only
        // the first call starts the server.
        File file = new File(_folder.getRoot(), "library/folios.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("[" + entries + "]").getBytes("UTF-8"));
        if (_server == null) {
            _server = new StubServer(_folder.getRoot());
            _server.start();
        }
    }

    private static int countLogs(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void awaitNoStateChangingOperation() throws Exception {
        // If no operation is running, this only idles the looper.
        Operation<?> operation = _libraryModel.getCurrentStateChangingOperation();
        if (operation != null) {
            await(operation);
        }
        ShadowLooper.idleMainLooper();
    }

    private <T> void await(Operation<T> operation) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The once-handler is added before checking whether the operation is still current.
        // Waiting only when it is still current avoids a 10 s stall for an operation that had
        // already ended, whose removed signal would not fire again. The latch lets the signal
        // count down from any thread, and the assertTrue fails if it has not fired within 10 s.
        operation.getRemovedSignal().addOnce(removed -> done.countDown());
        if (_libraryModel.getCurrentStateChangingOperation() == operation) {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }
}
