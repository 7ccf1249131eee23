package com.nordetra.limitd.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;
import com.nordetra.limitd.ApplicationModule;
import com.nordetra.limitd.LibraryActivity;
import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.jsapi.LibraryApiMediator;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.library.operation.LibraryUpdate;
import com.nordetra.limitd.library.operation.Operation;
import com.nordetra.limitd.library.operation.SignOut;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.model.PropertyChange;
import com.nordetra.limitd.model.Subscription;
import com.nordetra.limitd.persistence.ApplicationOpenHelper;
import com.nordetra.limitd.purchasing.PurchasingService.PurchaseResponse;
import com.nordetra.limitd.purchasing.PurchasingServiceFactory;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.collection.SignalingArrayList;
import com.nordetra.limitd.utils.ModificationKey;
import com.nordetra.limitd.utils.concurrent.BackgroundExecutor;

import dagger.ObjectGraph;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubstore.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
    /**
     * A fresh folder for each test; the stub server serves files from its root.
     */
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    private ObjectGraph _graph;
    private LibraryModel _model;
    /**
     * Stays null until serve or errorPaths starts a server, so tearDown stops one only when a test
     * started it.
     */
    private StubServer _server;

    @Before
    public void setUp() {
        _graph = MainApplication.getApplication().getApplicationGraph();
        _model = _graph.get(LibraryModel.class);
    }

    @After
    public void tearDown() {
        if (_server != null) {
            _server.stop();
        }
    }

    @Test
    public void startingTheAppFillsTheLibraryAndItsPage() throws Exception {
        serve("[" + entry("a", "A") + "," + entry("b", "B") + "]");
        // Building the activity is expected to start an update, so the latch is registered first;
        // otherwise the clearing of the operation could be missed.
        CountDownLatch updated = whenNoOperation(_model);
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertTrue(updated.await(10, TimeUnit.SECONDS));

        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), _model.getFolios().keySet());
        String endpoint = _graph.get(SettingsService.class).getString("Endpoints/Library");
        assertEquals(endpoint + "/a/folio.xml", _model.getFolios().get("a").getContentUrl());

        // The cast chain expects the WebView to be the first child of the first child of the
        // content view.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        LibraryApiMediator bridge = (LibraryApiMediator) Shadows.shadowOf(webView).getJavascriptInterface("nativeBridge");
        // Plays the page's side of the bridge: it reports that the bridge is initialized and that
        // the library API is ready.
        bridge.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}},"
                + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"x\"}}]");
        // Runs the work posted to the main looper so that the native reply is loaded into the
        // WebView before its URL is read.
        ShadowLooper.idleMainLooper();
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith(",'_initialize')"));
        // The offset of 6 is the length of "input(". The messages array is the text between that
        // call's opening parenthesis and the final ",'_initialize')".
        JSONArray messages = new JSONArray(url.substring(url.indexOf("input(") + 6, url.lastIndexOf(",'_initialize')")));
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            // Only libraryService messages carry a folioMap; the ids from all of them are
            // gathered.
            if (message.getString("path").equals("libraryService")) {
                JSONArray folioMap = message.getJSONObject("update").getJSONArray("folioMap");
                for (int j = 0; j < folioMap.length(); j++) {
                    ids.add(folioMap.getJSONObject(j).getString("id"));
                }
            }
        }
        // Exactly two ids, with no duplicates, and the same set as the model, so the page sees
        // every folio once.
        assertEquals(2, ids.size());
        assertEquals(_model.getFolios().keySet(), new HashSet<String>(ids));
    }

    @Test
    public void anotherUpdateAddsUpdatesAndRemovesFolios() throws Exception {
        serve("[" + entry("a", "A") + "," + entry("b", "B") + "," + entry("c", "C") + "]");
        update(_model);
        Folio a = _model.getFolios().get("a");
        final List<String> changed = new ArrayList<String>();
        a.getChangedSignal().add(new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                for (PropertyChange<Folio> change : changes) {
                    changed.add(change.getPropertyName() + "=" + change.newValue);
                }
            }
        });

        File listing = serve("[" + entry("a", "A2") + "," + entry("b", "B") + "," + entry("d", "D") + "]");
        // Gives the listing a known modification time in milliseconds. The stub server sends it as
        // the Last-Modified header, and the model is expected to keep that header string.
        listing.setLastModified(1700000000000L);
        update(_model);

        assertEquals(new HashSet<String>(Arrays.asList("a", "b", "d")), _model.getFolios().keySet());
        // Folio "a" is updated in place, not replaced. That is why its changed signal reports the
        // title change only once, as title=A2.
        assertSame(a, _model.getFolios().get("a"));
        assertEquals(Collections.singletonList("title=A2"), changed);
        assertEquals("Tue, 14 Nov 2023 22:13:20 GMT", _model.getServerLastModifiedDate());
        assertEquals("A2", Folio.getDao().queryForId("a").getTitle());
        // Folio "c" is gone from the listing, so its row must be deleted as well.
        assertNull(Folio.getDao().queryForId("c"));
    }

    @Test
    public void aRestartLoadsThePersistedFoliosAndDropsTheOthers() throws Exception {
        serve("[" + entry("a", "A") + "," + entry("b", "B") + "]");
        update(_model);
        // This row is written after the update and is not in the served listing. The restarted
        // model is expected to delete it.
        new Folio("kept-not", "Not kept", "p", "u", false).persist();

        // A restart: the database helper is closed, and a new graph opens the same database file.
        OpenHelperManager.releaseHelper();
        ObjectGraph graph = ObjectGraph.create(new ApplicationModule(MainApplication.getApplication()));
        // Re-runs static injection so that static accessors such as Folio.getDao use the new
        // graph's database helper.
        graph.injectStatics();
        LibraryModel restarted = graph.get(LibraryModel.class);

        assertNotSame(_model, restarted);
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), restarted.getFolios().keySet());
        assertEquals("A", restarted.getFolios().get("a").getTitle());
        assertNull(Folio.getDao().queryForId("kept-not"));
    }

    @Test
    public void onlyAPaidPurchaseOfTheProductSubscribes() throws Exception {
        final StoreStandIn store = (StoreStandIn) _graph.get(PurchasingServiceFactory.class).getPurchasingService();
        subscribe(_model, "p", store.purchase("p"));
        assertFalse(_model.isCurrentlySubscribed());

        store.answerPaid("q");
        // The response is SUCCESSFUL but is for product "q" while "p" is asked for. A paid
        // purchase of another product does not count.
        subscribe(_model, "p", store.purchase("q"));
        assertFalse(_model.isCurrentlySubscribed());
        subscribe(_model, "q", store.purchase("q"));
        assertTrue(_model.isCurrentlySubscribed());
        // One row after three subscribe calls: the refused ones store nothing.
        assertEquals(1, Subscription.getDao().countOf());
    }

    @Test
    public void signOutDuringAnUpdateCancelsItAndSignsOutOnceItIsRemoved() throws Exception {
        serve("[" + entry("a", "A") + "]");
        final CountDownLatch signingOut = new CountDownLatch(1);
        _model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
            @Override
            public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
                // Only the first change is checked. A SignOut becoming the new value shows that
                // the sign-out has started after the update was removed.
                if (changes.get(0).newValue instanceof SignOut) {
                    signingOut.countDown();
                }
            }
        });
        LibraryUpdate update;
        // Holding the library's lock keeps the update from finishing before signOut is asked for.
        synchronized (_model) {
            update = _model.update();
            // The test expects null here because an update is still running; the sign-out is
            // expected to follow once that update is removed.
            assertNull(_model.signOut());
        }
        assertTrue(signingOut.await(10, TimeUnit.SECONDS));
        assertTrue(update.isCancelled());
        // The sign-out is expected to leave the library empty.
        assertTrue(_model.getFolios().isEmpty());
    }

    @Test
    public void keyRules() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Blocks its worker until release counts down, so the operation stays current while the
        // checks below run.
        KeyedOperation running = new KeyedOperation(_model, release);
        // Registered before start so that the final clearing of the operation is seen.
        CountDownLatch done = whenNoOperation(_model);
        running.start(_graph.get(BackgroundExecutor.class));
        ModificationKey key = running.key();
        Folio folio = new Folio("x", "X", "p", "u", true);

        // While one state-changing operation runs, no other starts, and only its key modifies the library.
        assertNull(_model.update());
        assertNull(_model.subscribe("p", new PurchaseResponse("p", PurchaseResponse.Status.SUCCESSFUL)));
        // A second state-changing operation must be refused with IllegalArgumentException while
        // the first one runs.
        try {
            new KeyedOperation(_model, release).start(_graph.get(BackgroundExecutor.class));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(_model.validateKey(key));
        assertFalse(_model.validateKey(new ModificationKey()));
        assertRefused(_model, new ModificationKey(), Collections.singletonList(folio), true);
        // With an empty list, only removal and the date setter are tried, so two refusals are
        // expected.
        assertRefused(_model, new ModificationKey(), Collections.<Folio>emptyList(), false);
        _model.addFolios(key, Collections.singletonList(folio));
        assertSame(folio, _model.getFolios().get("x"));

        // Once it is complete its key no longer validates.
        release.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(_model.validateKey(key));
        // The completed operation's key is now refused for all three calls.
        assertRefused(_model, key, Collections.singletonList(folio), true);
    }

    @Test
    public void aSignalingListReportsWhatRemoveAllRemoved() {
        SignalingArrayList<String> list = new SignalingArrayList<String>();
        list.addAll(Arrays.asList("a", "b", "a"));
        final List<String> removed = new ArrayList<String>();
        list.getRemoveSignal().add(new Signal.Handler<List<String>>() {
            @Override
            public void onDispatch(List<String> elements) {
                removed.addAll(elements);
            }
        });
        // "c" is absent and removes nothing. Both occurrences of "a" are reported, in list order,
        // leaving only "b".
        list.removeAll(Arrays.asList("a", "c"));
        assertEquals(Arrays.asList("a", "a"), removed);
        assertEquals(Collections.singletonList("b"), list);
    }

    @Test
    public void errorPaths() throws Exception {
        // A failed request (no server, then a 404) changes nothing, and the update still ends.
        LibraryUpdate update = update(_model);
        assertTrue(_model.getFolios().isEmpty());
        // The server serves an empty folder, so the listing request gets a 404.
        _server = new StubServer(_folder.getRoot());
        _server.start();
        update(_model);
        assertTrue(_model.getFolios().isEmpty());
        assertNull(_model.getServerLastModifiedDate());
        assertNull(_model.getCurrentStateChangingOperation());

        // A second start
        try {
            // The first update has already run, so starting it again must throw
            // DoubleStartException.
            update.start(_graph.get(BackgroundExecutor.class));
            fail();
        } catch (Operation.DoubleStartException expected) {
        }

        // A database error: the library is still updated in memory.
        TableUtils.dropTable(_graph.get(ApplicationOpenHelper.class).getConnectionSource(), Folio.class, false);
        serve("[" + entry("a", "A") + "]");
        update(_model);
        assertEquals(Collections.singleton("a"), _model.getFolios().keySet());
        // Even after the database error, the operation is cleared rather than left current.
        assertNull(_model.getCurrentStateChangingOperation());
    }

    /**
     * Counts the IllegalArgumentExceptions. Every attempted call must be refused: three when
     * adding is tried, otherwise two.
     */
    private static void assertRefused(LibraryModel model, ModificationKey key, List<Folio> folios, boolean toAdd) {
        int refused = 0;
        try {
            model.removeFolios(key, folios);
        } catch (IllegalArgumentException expected) {
            refused++;
        }
        try {
            model.setServerLastModifiedDate(key, "date");
        } catch (IllegalArgumentException expected) {
            refused++;
        }
        if (toAdd) {
            try {
                model.addFolios(key, folios);
            } catch (IllegalArgumentException expected) {
                refused++;
            }
        }
        assertEquals(toAdd ? 3 : 2, refused);
    }

    /**
     * A state-changing operation that runs until released, and shows the key it was given.
     */
    private static class KeyedOperation extends Operation<Void> {
        private final CountDownLatch _release;

        KeyedOperation(LibraryModel model, CountDownLatch release) {
            // Passes the model and true to the operation's constructor.
            super(model, true);
            _release = release;
        }

        ModificationKey key() {
            // Exposes the protected key so the test can check it against the model's key rules.
            return getKey();
        }

        @Override
        protected Void doWork() throws Exception {
            // The ten-second timeout keeps the worker from blocking forever if a test never
            // releases it; the await's result is ignored.
            _release.await(10, TimeUnit.SECONDS);
            return null;
        }
    }

    private static String entry(String id, String title) {
        // For example, entry("a", "A") gives productId "product-a" and manifest "a/folio.xml".
        // That is why the content URL is expected to be the endpoint plus "/a/folio.xml".
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"productId\":\"product-" + id
                + "\",\"manifest\":\"" + id + "/folio.xml\"}";
    }

    /**
     * Writes the listing into the stub server's folder, starting the server the first time.
     */
    private File serve(String listing) throws Exception {
        // Under the root's library folder, the stub server answers the request for
        // /library/folios.json with this file.
        File file = new File(_folder.getRoot(), "library/folios.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), listing.getBytes("UTF-8"));
        // The server is started only once. Later calls only overwrite the file, and the next
        // request reads the new content.
        if (_server == null) {
            _server = new StubServer(_folder.getRoot());
            _server.start();
        }
        return file;
    }

    /**
     * Counts down when the library's state-changing operation is cleared.
     */
    private static CountDownLatch whenNoOperation(LibraryModel model) {
        final CountDownLatch latch = new CountDownLatch(1);
        model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
            @Override
            public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
                PropertyChange<LibraryModel> change = changes.get(0);
                // Only the first change of each dispatch is examined. The latch fires when
                // currentStateChangingOperation changes to null, which marks the end of any
                // operation.
                if (change.getPropertyName().equals("currentStateChangingOperation") && change.newValue == null) {
                    latch.countDown();
                }
            }
        });
        return latch;
    }

    private static LibraryUpdate update(LibraryModel model) throws InterruptedException {
        CountDownLatch done = whenNoOperation(model);
        // Registered before starting; the returned update lets callers start it again or check
        // whether it was cancelled.
        LibraryUpdate update = model.update();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return update;
    }

    private static void subscribe(LibraryModel model, String productId, PurchaseResponse response) throws InterruptedException {
        CountDownLatch done = whenNoOperation(model);
        // The subscription result is read from the model once the operation has cleared.
        model.subscribe(productId, response);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
