/*
 * Starts the app's library screen under Robolectric, waits for the library model's background work
 * to settle, and optionally opens one folio in FolioActivity. It then prints the current
 * activity's view tree, prints the latest alert dialog if it is still showing, and draws the
 * screen into a PNG. main runs the single @Test through JUnitCore, and start then does each step
 * in a fixed order. The network is chosen before the first activity is built, and folios are read
 * only after settle returns. finishPageLoads runs only after the folio activity's looper has had
 * time to give its WebViews URLs.
 */
package com.nordetra.limitd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nordetra.limitd.folioview.FolioActivity;
import com.nordetra.limitd.library.model.LibraryModel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric and prints its screen: LibraryActivity, or with -Dapp.folio=ID the folio
 * opened in FolioActivity, and a dialog when one shows. Also writes the screen to target/screen.png. The host
 * device is on mobile data (a metered network); -Dapp.network=wifi puts it on Wi-Fi. Robolectric has no web
 * engine, so this host tells web pages' clients when a page has loaded. Not a test: run it with
 * `mvn -q test-compile exec:exec@run-app`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Going through JUnitCore lets RobolectricTestRunner build the simulated Android environment
     * before start runs. The exit code is 0 only when the test passed, so any exception thrown
     * from start exits with 1.
     */
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void start() throws Exception {
        // Only the exact value "wifi" changes the network. Any other value, or no property at all,
        // keeps the runner's default active network.
        if (System.getProperty("app.network", "").equals("wifi")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // This is set before the activity is built, so anything that reads connectivity during
            // setup already sees a connected Wi-Fi network.
            Shadows.shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        Activity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryModel libraryModel = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        // The library's folio list is read only after settle, so the printed keys reflect the
        // finished update rather than an empty start.
        settle(libraryModel);
        System.out.println("Library: " + libraryModel.getFolios().keySet());

        // The empty default means no folio is opened unless the property is given.
        String folioId = System.getProperty("app.folio", "");
        if (!folioId.isEmpty()) {
            // The activity variable is replaced, so the printing and drawing below show the folio
            // screen instead of the library.
            Intent intent = new Intent(activity, FolioActivity.class).putExtra(FolioActivity.EXTRA_FOLIO_ID, folioId);
            activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
            // Sixty rounds of idle plus a 50 ms sleep give background work about 3 s of wall time,
            // and main-thread tasks are run after each round. Unlike settle, there is no condition
            // to stop early.
            for (int i = 0; i < 60; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // This must come after the wait, because WebViews whose URL is still null are skipped.
            finishPageLoads(activity.getWindow().getDecorView());
            // Runs whatever the onPageFinished calls posted to the main thread, so the printout
            // includes their effects.
            ShadowLooper.idleMainLooper();
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(decor, "  ");

        // The latest dialog may be one shown earlier and already dismissed, so isShowing filters
        // it out.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream("target/screen.png");
        // For PNG the quality argument of 100 is ignored, since the format is lossless. The
        // relative path needs an existing target directory in the working directory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Wrote target/screen.png");
    }

    // Lets background work (the library update, downloads) finish and the main looper run what it posted.
    private static void settle(LibraryModel libraryModel) throws InterruptedException {
        // Allows up to 100 rounds of 50 ms, about 5 s. Rounds 0 to 20, about 1 s, always run, so
        // an update that starts slightly after setup is not mistaken for an idle model. After
        // that, the loop stops at the first round that finds no state-changing operation.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            if (i > 20 && libraryModel.getCurrentStateChangingOperation() == null) {
                break;
            }
        }
        // One last idle runs tasks that the final operation posted after the loop's last check.
        ShadowLooper.idleMainLooper();
    }

    // Robolectric has no web engine: as the host, tell each WebView's client that its page has loaded.
    private static void finishPageLoads(View view) {
        // WebView is itself a ViewGroup, and it is tested first, so its own children are never
        // walked.
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
            // onPageFinished is given the WebView's current URL, so a view with no client or no
            // URL is skipped.
            if (client != null && webView.getUrl() != null) {
                client.onPageFinished(webView, webView.getUrl());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishPageLoads(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Prints one line per view, depth first, and each nesting level adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The bounds are relative to the window; for example, a view at window position (0,63)
        // that is 1080 by 200 prints as [0,63][1080,263].
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for ids that have no resource
                // entry, for example ids generated at run time; the raw number is printed instead.
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(view.getId());
            }
        }
        line.append(' ').append(bounds.toShortString());
        // Any visibility other than VISIBLE or INVISIBLE prints as gone.
        line.append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone");
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" url=").append(((WebView) view).getUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
