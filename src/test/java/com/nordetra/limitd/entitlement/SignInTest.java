/*
 * Tests signing in and out against a StubServer that serves a fresh temporary folder. The folder's
 * users.txt holds the single account the tests use. The first test follows the whole path: the
 * LibraryActivity dialog, then LibraryModel and EntitlementService, then the authentication state
 * pushed to the library WebView, then signing out through the options menu. Other tests cover a
 * version-1 direct entitlement call, a refused password, empty fields that never reach the server,
 * and parser failures on bad XML. Sign-in runs as a LibraryModel state-changing operation, so
 * awaitOperations is called before every assertion about its outcome.
 */
package com.nordetra.limitd.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.nordetra.limitd.LibraryActivity;
import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.jsapi.LibraryApiMediator;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.model.PropertyChange;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.DeviceUtils;
import com.nordetra.limitd.utils.HttpUtils;

import dagger.ObjectGraph;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule public TemporaryFolder _folder = new TemporaryFolder();
    private StubServer _server;
    private ObjectGraph _graph;

    @Before
    public void startServer() throws Exception {
        // The file is written before the server starts, and its one line holds the user name and
        // password that the tests type in.
        Files.write(new File(_folder.getRoot(), "users.txt").toPath(), "reader secret\n".getBytes(StandardCharsets.UTF_8));
        _server = new StubServer(_folder.getRoot());
        _server.start();
        _graph = MainApplication.getApplication().getApplicationGraph();
    }

    @After
    public void stopServer() {
        _server.stop();
    }

    /** Waits until no state-changing operation runs, then runs what it posted to the main thread. */
    private static void awaitOperations(LibraryModel model) throws InterruptedException {
        // Polls every 10 ms for at most 10 s. An operation that outlives the deadline fails
        // assertNull with a message instead of hanging the test. The idle afterwards runs whatever
        // the operation posted, before the caller reads any state.
        long deadline = System.currentTimeMillis() + 10000;
        while (model.getCurrentStateChangingOperation() != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertNull("operation still running", model.getCurrentStateChangingOperation());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signsInFromTheDialogAndOutFromTheMenu() throws Exception {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryModel model = _graph.get(LibraryModel.class);
        // The library update started by activity setup is waited out first, so it cannot overlap
        // the sign-in operation.
        awaitOperations(model);
        // The page is found by position, as the first child of the first child of the content
        // view. The next statement sends the page's two opening events, which name the JavaScript
        // object "bridge" that later pushes are addressed to.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((LibraryApiMediator) shadowOf(page).getJavascriptInterface("nativeBridge")).out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}},"
                + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"x\"}}]");
        // Collects the new value of every isSignedIn change in order, so the list reads [true]
        // after sign-in and [true, false] after sign-out.
        final List<Object> signedIn = new CopyOnWriteArrayList<Object>();
        model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
            @Override
            public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
                for (PropertyChange<LibraryModel> change : changes) {
                    if (change.getPropertyName().equals("isSignedIn")) {
                        signedIn.add(change.newValue);
                    }
                }
            }
        });
        Menu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        // While signed out, the options menu has no items.
        assertEquals(0, menu.size());

        activity.showAuthentication();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the two fields in order: user name first, then password.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("reader");
        ((EditText) fields.getChildAt(1)).setText("secret");
        // The positive button starts the sign-in. The idle delivers the click's posted work, and
        // awaitOperations waits for the network round trip.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        awaitOperations(model);

        String token = _graph.get(EntitlementService.class).getToken();
        assertTrue(model.isSignedIn());
        assertEquals(36, token.length());
        assertEquals("[true]", signedIn.toString());
        // The last URL loaded into the page is the bridge push of the authentication state. It is
        // checked by substrings, so the order of keys in the JSON does not matter.
        String sent = shadowOf(page).getLastLoadedUrl();
        assertTrue(sent, sent.startsWith("javascript:bridge.input(") && sent.contains("\"isUserAuthenticated\":true")
                && sent.contains("\"userName\":\"reader\"") && sent.contains("\"token\":\"" + token + "\""));

        // Once signed in, the menu's first item is "Sign out", and selecting it starts the
        // sign-out operation.
        activity.onPrepareOptionsMenu(menu);
        assertEquals("Sign out", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        awaitOperations(model);

        assertFalse(model.isSignedIn());
        assertEquals("[true, false]", signedIn.toString());
        sent = shadowOf(page).getLastLoadedUrl();
        // After sign-out the page receives an empty token string, not a missing field, and the
        // menu is empty again.
        assertTrue(sent, sent.contains("\"isUserAuthenticated\":false") && sent.contains("\"token\":\"\""));
        activity.onPrepareOptionsMenu(menu);
        assertEquals(0, menu.size());
    }

    @Test
    public void signsInWithVersionOneCredentialsInTheQuery() throws Exception {
        // Only the Endpoints/DirectEntitlementVersion integer is overridden, to 1; every other
        // setting is read as usual. The services are built by hand so that this settings object
        // reaches DirectEntitlementService instead of the graph's own.
        SettingsService version1 = new SettingsService(RuntimeEnvironment.getApplication()) {
            @Override
            public int getInteger(String key) {
                return key.equals("Endpoints/DirectEntitlementVersion") ? 1 : super.getInteger(key);
            }
        };
        SignalFactory signalFactory = _graph.get(SignalFactory.class);
        EntitlementService service = new EntitlementService(signalFactory, new DirectEntitlementService(signalFactory,
                _graph.get(HttpUtils.class), version1, _graph.get(DeviceUtils.class), _graph.get(DirectEntitlementParser.class)));

        // Called directly, signIn returns its result synchronously, so no waiting is needed before
        // the state checks.
        assertTrue(service.signIn("reader", "secret"));
        assertTrue(service.isAuthenticated());
        assertEquals(36, service.getToken().length());
        assertEquals("reader", service.getUserName());
    }

    @Test
    public void refusesWrongPasswordAndSendsNothingForAnEmptyField() throws Exception {
        LibraryModel model = _graph.get(LibraryModel.class);
        // A wrong password must leave the model signed out and the entitlement service with a null
        // token, not an empty one.
        model.signIn("reader", "wrong");
        awaitOperations(model);
        assertFalse(model.isSignedIn());
        assertNull(_graph.get(EntitlementService.class).getToken());

        DirectEntitlementService direct = _graph.get(DirectEntitlementService.class);
        // Calling the direct service shows the server's own answer: HTTP 401 with the error code
        // InvalidCredentials.
        DirectEntitlementResponse refused = direct.getToken("reader", "wrong");
        assertEquals(401, refused.httpResponseCode);
        assertEquals("InvalidCredentials", refused.errorCode);
        // -1 means no request was made; one that reached the server would have been answered.
        assertEquals(-1, direct.getToken("reader", "").httpResponseCode);
        assertEquals(-1, direct.getToken("", "secret").httpResponseCode);
    }

    @Test
    public void parserRejectsAMissingOrNonNumericResultCodeAndBrokenXml() {
        DirectEntitlementParser parser = _graph.get(DirectEntitlementParser.class);
        String[] responses = {
                "<result><authToken>t</authToken></result>",
                "<result httpResponseCode=\"ok\"><authToken>t</authToken></result>",
                "<result httpResponseCode=\"200\"><authToken>t</result>"};
        for (String xml : responses) {
            try {
                parser.parseSignInResponse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
                // fail throws an AssertionError, which the catch clause below does not catch, so a
                // response that parses ends the test.
                fail("parsed " + xml);
            } catch (DirectEntitlementParserException expected) {
            }
        }
    }
}
