/*
 * Builds a vertical layout holding up to two WebViews: a weighted library page with a JavaScript
 * bridge, and a fixed-height banner. Each is added only when the asset check for it passes. After
 * injection, the activity subscribes to the library model's change signal and asks the model to
 * update. A change to isSignedIn rebuilds the options menu on the UI thread, where
 * onPrepareOptionsMenu adds the sign-out item only while the model reports signed in. The handler
 * is removed in onDestroy, and showAuthentication passes dialog-entered credentials to the model's
 * signIn.
 */
package com.nordetra.limitd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordetra.limitd.jsapi.LibraryApiMediator;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.model.PropertyChange;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.utils.AssetUtils;
import com.nordetra.limitd.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * The launcher: the HTML library page, with the banner page below it when the app has one.
 */
public class LibraryActivity extends Activity {
    static final String LIBRARY_URL = "file:///android_asset/library/index.html";
    static final String BANNER_URL = "file:///android_asset/banner/index.html";
    private static final int MENU_SIGN_OUT = 1;

    /**
     * These fields are null until the graph injects this activity in onCreate.
     */
    @Inject AssetUtils _assetUtils;
    @Inject LibraryModel _libraryModel;
    @Inject ThreadUtils _threadUtils;

    /**
     * Each view is created only in onCreate and stays null when its asset is unavailable.
     */
    WebView _libraryWebView;
    WebView _bannerWebView;
    LibraryApiMediator _libraryApiMediator;

    /**
     * Only isSignedIn changes matter here. The dispatch thread is not assumed, so menu
     * invalidation is posted to the UI thread.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _libraryChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            for (PropertyChange<LibraryModel> change : changes) {
                if (change.getPropertyName().equals("isSignedIn")) {
                    // One post is made per matching entry, so a list with two isSignedIn changes
                    // invalidates the menu twice.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            invalidateOptionsMenu();
                        }
                    });
                }
            }
        }
    };

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before anything below reads the @Inject fields.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // When the library asset is absent, both _libraryWebView and _libraryApiMediator stay
        // null.
        if (_assetUtils.isHtmlLibraryAvailable()) {
            _libraryWebView = new WebView(this);
            _libraryWebView.getSettings().setJavaScriptEnabled(true);
            _libraryApiMediator = new LibraryApiMediator(_libraryWebView);
            // JavaScript is enabled first, so the page can call the mediator under the global name
            // nativeBridge.
            _libraryWebView.addJavascriptInterface(_libraryApiMediator, "nativeBridge");
            _libraryWebView.loadUrl(LIBRARY_URL);
            // A height of 0 with weight 1 makes the library take all vertical space the banner
            // leaves.
            layout.addView(_libraryWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The banner WebView keeps default settings, so JavaScript stays off and it gets no
        // bridge.
        if (_assetUtils.evaluateBannerAvailability()) {
            _bannerWebView = new WebView(this);
            _bannerWebView.loadUrl(BANNER_URL);
            // The banner is 100 density-independent pixels tall: at density 2.0 it is 200 pixels,
            // and the int cast drops any fraction.
            layout.addView(_bannerWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (100 * getResources().getDisplayMetrics().density)));
        }
        setContentView(layout);

        // Subscribing before update() lets the handler receive any change that update dispatches.
        _libraryModel.getChangedSignal().add(_libraryChangedHandler);
        _libraryModel.update();
    }

    @Override
    protected void onDestroy() {
        // Removing the handler stops the model's signal from holding and calling into this
        // destroyed activity.
        _libraryModel.getChangedSignal().remove(_libraryChangedHandler);
        super.onDestroy();
    }

    /**
     * Asks for a user name and password and signs the library in with them.
     */
    public void showAuthentication() {
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText username = new EditText(this);
        username.setHint("Username");
        // The email variation only picks the keyboard; any text is accepted as the user name.
        username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fields.addView(username);
        fields.addView(password);

        new AlertDialog.Builder(this)
                .setTitle("Sign in")
                .setView(fields)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read when the button is pressed, so empty fields pass
                        // empty strings, not null.
                        _libraryModel.signIn(username.getText().toString(), password.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The same Menu is passed on each invalidation, so without clearing, a second sign-out
        // item would be added.
        menu.clear();
        // The item reflects the model's state at the moment of preparation, not at creation.
        if (_libraryModel.isSignedIn()) {
            menu.add(Menu.NONE, MENU_SIGN_OUT, Menu.NONE, "Sign out");
        }
        // Returning true lets the menu be shown even when it has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This method does not invalidate the menu itself; the item goes away when the model
        // reports an isSignedIn change.
        if (item.getItemId() == MENU_SIGN_OUT) {
            _libraryModel.signOut();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
