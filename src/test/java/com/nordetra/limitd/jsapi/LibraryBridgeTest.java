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
import android.provider.Settings;
import android.webkit.WebView;

import com.nordetra.limitd.LibraryActivity;
import com.nordetra.limitd.LibraryPageAccess;
import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.entitlement.EntitlementService;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.library.operation.Operation;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.model.PropertyChange;
import com.nordetra.limitd.purchasing.PurchasingServiceFactory;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.ModificationKey;
import com.nordetra.limitd.utils.concurrent.BackgroundExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import dagger.ObjectGraph;
import stubstore.StoreStandIn;

/**
 * The library page's bridge, driven as the page drives it: JSON into LibraryActivity's mediator, answers read
 * from what its WebView was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryBridgeTest {
    private static final String READY = "[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}},"
            + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"x\"}}]";

    private LibraryApiMediator _mediator;
    private WebView _webView;
    private ObjectGraph _graph;
    private LibraryModel _libraryModel;

    @Before
    public void startLibraryPage() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _mediator = LibraryPageAccess.mediator(activity);
        _webView = LibraryPageAccess.webView(activity);
        _graph = MainApplication.getApplication().getApplicationGraph();
        _libraryModel = _graph.get(LibraryModel.class);
    }

    @Test
    public void initializeSendsEveryServiceFromTheAppsState() throws Exception {
        JSONArray messages = initialize();

        String[] paths = {"authenticationService", "libraryService", "transactionService", "dialogService",
                "deviceService", "configurationService", "analyticsService", "settingsService"};
        assertEquals(paths.length, messages.length());
        for (int i = 0; i < paths.length; i++) {
            assertEquals(paths[i], messages.getJSONObject(i).getString("path"));
        }
        assertEquals("{\"isUserAuthenticated\":false,\"userName\":\"\",\"token\":\"\"}", update(messages, 0).toString());
        assertEquals("{\"folioMap\":[]}", update(messages, 1).toString());
        JSONObject device = update(messages, 4);
        assertEquals("device-1", device.getString("deviceId"));
        assertEquals("Android " + Build.VERSION.RELEASE, device.getString("os"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, device.getString("deviceName"));
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        assertEquals(network != null && network.isConnected(), device.getBoolean("isOnline"));
        assertEquals("{\"applicationID\":\"com.nordetra.limitd\",\"applicationVersion\":\"1.0\",\"adobeApplicationVersion\":\"1.0\"}",
                update(messages, 5).toString());
        for (int i : new int[] {2, 3, 6, 7}) {
            assertEquals("{\"path\":\"" + paths[i] + "\"}", messages.getJSONObject(i).toString());
        }
    }

    @Test
    public void authenticationPushesSignInChangesAndShowsSignIn() throws Exception {
        initialize();
        call("authenticationService", "{\"method\":\"displaySignIn\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        EntitlementService provider = _graph.get(EntitlementService.class);
        ((SignalFactory.SignalImpl<Boolean>) provider.getAuthenticationChangedSignal()).dispatch(true);
        assertEquals("{\"update\":{\"isUserAuthenticated\":true,\"userName\":\"\",\"token\":\"\"},\"path\":\"authenticationService\"}",
                lastUpdate().toString());
        ((SignalFactory.SignalImpl<String>) provider.getTokenChangedChangedSignal()).dispatch("t");
        assertEquals("{\"update\":{\"token\":\"\"},\"path\":\"authenticationService\"}", lastUpdate().toString());
    }

    @Test
    public void libraryPushesFoliosAddedChangedAndRemoved() throws Exception {
        TestFolio a = new TestFolio("a", "A");
        TestFolio b = new TestFolio("b", "B");
        changeLibrary(key -> _libraryModel.addFolios(key, Arrays.<Folio>asList(a)));
        assertEquals("a", update(initialize(), 1).getJSONArray("folioMap").getJSONObject(0).getString("id"));

        changeLibrary(key -> _libraryModel.addFolios(key, Arrays.<Folio>asList(b)));
        JSONObject added = lastUpdate();
        assertEquals("libraryService.folioMap", added.getString("path"));
        assertEquals("{\"id\":\"b\",\"title\":\"B\",\"installedVersion\":-1}", added.getJSONArray("add").getJSONObject(0).toString());

        b.setTitle("B2");
        assertEquals("{\"update\":{\"title\":\"B2\"},\"path\":\"libraryService.folioMap['b']\"}", lastUpdate().toString());

        changeLibrary(key -> _libraryModel.removeFolios(key, Arrays.<Folio>asList(a)));
        assertEquals("{\"remove\":[\"a\"],\"path\":\"libraryService.folioMap\"}", lastUpdate().toString());
        a.setTitle("A2");
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(_webView).getLastLoadedUrl().contains("A2"));
    }

    @Test
    public void deviceIsPushedAgainOnConnectivityChange() throws Exception {
        initialize();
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
        String variables = "\"variables\":{\"entitlementCategory\":\"subscription\",\"productId\":\"p1\",\"purchasePrice\":\"1.99\",\"customVariable2\":\"x\"}";
        call("analyticsService", "{\"method\":\"trackPurchaseStart\",\"event\":{" + variables + "}}");
        call("analyticsService", "{\"method\":\"trackPurchaseComplete\",\"event\":{" + variables + "}}");
        call("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent3\"," + variables + "}}");

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("ANALYTICS");
        assertEquals(3, hits.size());
        assertEquals("Hit folioPurchaseStart {purchaseType=SUBSCRIPTION, productId=p1, customVariable2=x}", hits.get(0).msg);
        assertEquals("Hit folioPurchaseComplete {purchaseType=SUBSCRIPTION, productId=p1, purchasePrice=1.99, customVariable2=x}",
                hits.get(1).msg);
        assertEquals("Hit customEvent3 {productId=p1, purchasePrice=1.99, customVariable2=x}", hits.get(2).msg);
    }

    @Test
    public void transactionBuysSubscriptionThroughTheStore() throws Exception {
        PurchasingServiceFactory factory = _graph.get(PurchasingServiceFactory.class);
        assertTrue(update(initialize(), 4).getBoolean("isPurchasingEnabled"));
        awaitNoStateChangingOperation();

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
        String sent = shadowOf(_webView).getLastLoadedUrl();

        call("configurationService", "{\"method\":\"openEverything\"}");
        call("transactionService", "{\"method\":\"sellSubscription\"}");
        assertEquals(2, countLogs("JS_BRIDGE", "not supported"));

        call("configurationService", "{\"method\":\"canOpenURL\",\"callbackId\":\"c1\"}");
        call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"http://example.org/\"}");
        call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"http://example.org/\",\"callbackId\":\"\"}");
        call("authenticationService", "{}");
        assertEquals(3, countLogs("JS_BRIDGE", "Method not found on call action"));

        call("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent11\",\"variables\":{}}}");
        assertTrue(ShadowLog.getLogsForTag("ANALYTICS").isEmpty());

        _mediator.out("{not json");
        call("authenticationService", "\"displaySignIn\"");
        assertEquals(2, countLogs("JS_BRIDGE", "Can't parse JSON data from bridge"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        ShadowLooper.idleMainLooper();
        assertEquals(sent, shadowOf(_webView).getLastLoadedUrl());
    }

    /**
     * Sends the page's opening messages and returns the services' init messages.
     */
    private JSONArray initialize() throws Exception {
        _mediator.out(READY);
        return lastInput("_initialize");
    }

    private void call(String destination, String data) {
        _mediator.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"" + destination
                + "\",\"action\":\"call\",\"data\":" + data + "}]}}");
    }

    private JSONArray lastInput(String target) throws Exception {
        ShadowLooper.idleMainLooper();
        String url = shadowOf(_webView).getLastLoadedUrl();
        String prefix = "javascript:bridge.input(";
        String suffix = ",'" + target + "')";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
        return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
    }

    private JSONObject lastUpdate() throws Exception {
        JSONArray messages = lastInput("_update");
        assertEquals(1, messages.length());
        return messages.getJSONObject(0);
    }

    private static JSONObject update(JSONArray messages, int index) throws Exception {
        return messages.getJSONObject(index).getJSONObject("update");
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

    /**
     * Changes the library with the key of a state-changing operation of the test's own, once the running one is done.
     */
    private void changeLibrary(Consumer<ModificationKey> change) throws Exception {
        awaitNoStateChangingOperation();
        Operation<Void> operation = new Operation<Void>(_libraryModel, true) {
            @Override
            protected Void doWork() {
                change.accept(getKey());
                return null;
            }
        };
        CountDownLatch done = new CountDownLatch(1);
        operation.getRemovedSignal().add(removed -> done.countDown());
        operation.start(_graph.get(BackgroundExecutor.class));
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void awaitNoStateChangingOperation() throws Exception {
        Operation<?> operation = _libraryModel.getCurrentStateChangingOperation();
        if (operation != null) {
            await(operation);
        }
        ShadowLooper.idleMainLooper();
    }

    private <T> void await(Operation<T> operation) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        operation.getRemovedSignal().addOnce(removed -> done.countDown());
        if (_libraryModel.getCurrentStateChangingOperation() == operation) {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    /**
     * A folio with an id and a title whose changes it signals.
     */
    private static class TestFolio extends Folio {
        private final String _id;
        private String _title;
        private final SignalFactory.SignalImpl<List<PropertyChange<Folio>>> _changedSignal = new SignalFactory().createSignal();

        TestFolio(String id, String title) {
            _id = id;
            _title = title;
        }

        @Override
        public String getId() {
            return _id;
        }

        @Override
        public String getTitle() {
            return _title;
        }

        @Override
        public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
            return _changedSignal;
        }

        void setTitle(String title) {
            String old = _title;
            _title = title;
            _changedSignal.dispatch(PropertyChange.<Folio>createList(this, "title", old, title));
        }
    }
}
