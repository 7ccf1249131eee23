/*
 * Robolectric tests of two content pieces. The first checks ContentReadyHandler's show and hide
 * callbacks as the ready states of its items change, using a minimal IContent whose lifecycle
 * delegate the test sets by hand. The second renders a raster asset through RendererFactory from
 * the stub server and checks how ImageLoader's disc cache keys the downloaded file.
 */
package com.nordetra.limitd.content;

import static com.nordetra.limitd.folioview.ReaderTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.content.delegates.ContentLifecycleDelegate;
import com.nordetra.limitd.content.delegates.IContentLifecycle;
import com.nordetra.limitd.content.delegates.IContentLifecycle.ReadyState;
import com.nordetra.limitd.folioview.ReaderTestUtil;
import com.nordetra.limitd.foliomodel.RasterAsset;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.concurrent.ThreadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dagger.ObjectGraph;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Minimal IContent built around a real ContentLifecycleDelegate. The constructor sets the
     * starting state, and the tests later call setReadyState on the delegate to make it fire its
     * changes at the handler.
     */
    private static class Content implements IContent {
        final ContentLifecycleDelegate delegate = new ContentLifecycleDelegate(this, new SignalFactory());

        Content(ReadyState readyState) {
            delegate.setReadyState(readyState);
        }

        @Override
        public IContentLifecycle getLifecycleDelegate() {
            return delegate;
        }
    }

    @Test
    public void readyHandlerShowsTheGroupOnlyWhileAllAreReady() {
        final List<String> calls = new ArrayList<String>();
        ContentReadyHandler.ContentReadyListener listener = new ContentReadyHandler.ContentReadyListener() {
            @Override
            public void onShowContent(Object key) {
                calls.add("show " + key);
            }

            @Override
            public void onHideContent(Object key) {
                calls.add("hide " + key);
            }
        };
        ThreadUtils threadUtils = new ThreadUtils();

        // With no items, nothing can be unready, so the group is shown as soon as the handler is
        // constructed.
        new ContentReadyHandler("none", Collections.<IContent>emptyList(), listener, ReadyState.READY, threadUtils);
        assertEquals(Arrays.asList("show none"), calls);
        calls.clear();

        Content a = new Content(ReadyState.READY);
        Content b = new Content(ReadyState.LOADING);
        // Because b starts LOADING, construction produces no call.
        ContentReadyHandler handler = new ContentReadyHandler("g", Arrays.<IContent>asList(a, b), listener, ReadyState.READY, threadUtils);
        assertTrue(calls.isEmpty());
        // b turning READY completes the group and gives a show; a dropping to LOADING gives a
        // hide; a turning READY again gives a second show. That makes exactly three calls in this
        // order.
        b.delegate.setReadyState(ReadyState.READY);
        a.delegate.setReadyState(ReadyState.LOADING);
        a.delegate.setReadyState(ReadyState.READY);
        assertEquals(Arrays.asList("show g", "hide g", "show g"), calls);
        calls.clear();

        // While disabled, the handler reports nothing even though b leaves READY. After
        // re-enabling and b becoming READY again, the expected calls are a hide followed by a
        // show.
        handler.setEnabled(false);
        b.delegate.setReadyState(ReadyState.NOT_READY);
        assertTrue(calls.isEmpty());
        handler.setEnabled(true);
        b.delegate.setReadyState(ReadyState.READY);
        assertEquals(Arrays.asList("hide g", "show g"), calls);
    }

    @Test
    public void rasterImagesAreCachedOnDiskWithoutTheirQuery() throws Exception {
        StubServer server = new StubServer(new File("stubs/data"));
        server.start();
        try {
            ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
            // The image sits next to the demo manifest on the stub server: the URL is the same
            // path with folio.xml replaced by a.png.
            String imageUrl = ReaderTestUtil.demoManifestUrl().replace("folio.xml", "a.png");
            RasterAsset asset = new RasterAsset();
            asset.uri = Uri.parse(imageUrl + "?v=1");
            final Bitmap[] rendered = new Bitmap[1];
            // The listener only stores the bitmap, and waitFor keeps idling the main looper until
            // the render has delivered one.
            graph.get(RendererFactory.class).rendererForAsset(null, asset).render(new RendererFactory.Renderer.Listener() {
                @Override
                public void onRendered(Bitmap bitmap) {
                    rendered[0] = bitmap;
                }
            });
            waitFor("the image", () -> rendered[0] != null);

            ImageLoader imageLoader = ImageLoader.getInstance();
            // Looking up the ?v=2 URL must give the file that was written for ?v=1, so the cache
            // key ignores the query string. The t.png lookup must give a different file, so the
            // path still counts. isFile shows that the render actually stored the image.
            File cached = imageLoader.getDiscCache().get(imageUrl + "?v=2");
            assertTrue(cached.isFile());
            assertEquals(imageLoader.getDiscCache().get(imageUrl + "?v=1"), cached);
            assertNotEquals(imageLoader.getDiscCache().get(imageUrl.replace("a.png", "t.png")), cached);
        } finally {
            server.stop();
        }
    }
}
