/*
 * Shows one folio chosen by an id passed in the intent. onCreate builds a scrolling vertical
 * layout, looks the folio up in the library and marks it current in FolioViewModel. Once the user
 * gets past any metered-connection warning, it loads the folio's manifest. The manifest is fetched
 * and parsed on the background executor, and the articles are handed back to the UI thread, where
 * each tile becomes a hidden view as tall as the screen. A ContentReadyHandler then drives
 * onShowContent and onHideContent, which switch all tile views at once, and onDestroy disables it
 * and clears the current folio.
 */
package com.nordetra.limitd.folioview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.content.ContentFactory;
import com.nordetra.limitd.content.ContentReadyHandler;
import com.nordetra.limitd.content.IContent;
import com.nordetra.limitd.content.delegates.IContentLifecycle.ReadyState;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.foliomodel.Tile;
import com.nordetra.limitd.foliomodel.parser.FolioXmlReader;
import com.nordetra.limitd.folioview.model.FolioViewModel;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.model.Article;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.utils.AlertUtils;
import com.nordetra.limitd.utils.concurrent.BackgroundExecutor;
import com.nordetra.limitd.utils.concurrent.ThreadUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads one folio: fetches its manifest and shows the tiles of its articles, one below the other,
 * once all of them are ready.
 */
public class FolioActivity extends Activity implements ContentReadyHandler.ContentReadyListener {
    /**
     * Intent extra key holding the folio id, used to look the folio up in the library's folio map.
     */
    public static final String EXTRA_FOLIO_ID = "com.nordetra.limitd.folioview.FOLIO_ID";

    @Inject LibraryModel _libraryModel;
    @Inject FolioViewModel _folioViewModel;
    @Inject AlertUtils _alertUtils;
    @Inject ContentFactory _contentFactory;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;

    LinearLayout _tileLayout;
    /**
     * Every view added by showArticles, so showing and hiding act on all tiles together.
     */
    private final List<View> _tileViews = new ArrayList<View>();
    private ContentReadyHandler _contentReadyHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _tileLayout = new LinearLayout(this);
        _tileLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(_tileLayout);
        setContentView(scrollView);

        // An id the library does not know yields null, and the activity then ends below.
        final Folio folio = _libraryModel.getFolios().get(getIntent().getStringExtra(EXTRA_FOLIO_ID));
        if (folio == null) {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No folio with id %s", getIntent().getStringExtra(EXTRA_FOLIO_ID));
            finish();
            return;
        }
        _folioViewModel.setCurrentFolio(folio);

        // The first runnable continues with the download, and the second closes the activity
        // instead.
        _alertUtils.warnUserIfMeteredConnectionBeforeDownload(new Runnable() {
            @Override
            public void run() {
                loadFolio(folio.getContentUrl());
            }
        }, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void loadFolio(final String manifestUrl) {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network access and parsing stay off the UI thread, and only the finished
                    // list is posted back.
                    InputStream inputStream = new URL(manifestUrl).openStream();
                    try {
                        final List<Article> articles = FolioXmlReader.readArticles(inputStream, manifestUrl);
                        _threadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showArticles(articles);
                            }
                        });
                    } finally {
                        // Closing in finally releases the stream whether parsing succeeds or
                        // throws.
                        inputStream.close();
                    }
                } catch (Exception e) {
                    // On any failure the error is logged and no tiles are added, so the screen
                    // stays empty.
                    DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Cannot read the folio manifest %s", manifestUrl);
                }
            }
        });
    }

    private void showArticles(List<Article> articles) {
        // Each tile is as tall as the screen in pixels, for example 1920 on a 1080x1920 display,
        // so the tiles stack as full pages in the scroll view.
        int tileHeight = getResources().getDisplayMetrics().heightPixels;
        List<IContent> contents = new ArrayList<IContent>();
        for (Article article : articles) {
            for (Tile tile : article.tiles) {
                IContent content = _contentFactory.contentForTile(article, tile, this);
                // Tiles for which the factory returns null are skipped, and a non-null content
                // must be a View because it is cast below.
                if (content != null) {
                    View view = (View) content;
                    // Views start invisible, so nothing shows until the ready handler calls
                    // onShowContent.
                    view.setVisibility(View.INVISIBLE);
                    _tileLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tileHeight));
                    _tileViews.add(view);
                    contents.add(content);
                }
            }
        }
        // Created only after every view is added, from the full list of contents, with
        // ReadyState.READY and this activity as listener.
        _contentReadyHandler = new ContentReadyHandler(this, contents, this, ReadyState.READY, _threadUtils);
    }

    @Override
    public void onShowContent(Object followKey) {
        for (View view : _tileViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideContent(Object followKey) {
        for (View view : _tileViews) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is null when the manifest never finished loading, because only showArticles
        // creates it.
        if (_contentReadyHandler != null) {
            _contentReadyHandler.setEnabled(false);
        }
        // When a folio was set, clearing it makes FolioViewModel fire its changed signal with this
        // folio as the old value.
        _folioViewModel.setCurrentFolio(null);
        super.onDestroy();
    }
}
