package com.nordetra.limitd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordetra.limitd.folioview.FolioActivity;
import com.nordetra.limitd.library.model.LibraryModel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric and prints its screen: LibraryActivity, or with -Dapp.folio=ID the folio
 * opened in FolioActivity. Also writes the screen to target/screen.png. Not a test: run it with
 * `mvn -q test-compile exec:exec@run-app`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryModel libraryModel = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        settle(libraryModel);
        System.out.println("Library: " + libraryModel.getFolios().keySet());

        String folioId = System.getProperty("app.folio", "");
        if (!folioId.isEmpty()) {
            Intent intent = new Intent(activity, FolioActivity.class).putExtra(FolioActivity.EXTRA_FOLIO_ID, folioId);
            activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
            settle(libraryModel);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(decor, "  ");

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Wrote target/screen.png");
    }

    // Lets background work (the library update, downloads) finish and the main looper run what it posted.
    private static void settle(LibraryModel libraryModel) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            if (i > 20 && libraryModel.getCurrentStateChangingOperation() == null) {
                break;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void print(View view, String indent) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(view.getId());
            }
        }
        line.append(' ').append(bounds.toShortString());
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
