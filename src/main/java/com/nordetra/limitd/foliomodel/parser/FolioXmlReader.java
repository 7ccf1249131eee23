/*
 * Turns a folio manifest stream into a list of articles, each holding its tiles in document order.
 * One pass over start tags builds the model. The article and tile variables hold the element most
 * recently started, and end tags are ignored, so a tile attaches to the last article seen and a
 * content or browseThumbnail to the last tile. Every href becomes an android Uri resolved against
 * the manifest URL.
 */
package com.nordetra.limitd.foliomodel.parser;

import android.net.Uri;

import com.nordetra.limitd.foliomodel.Asset;
import com.nordetra.limitd.foliomodel.HtmlAsset;
import com.nordetra.limitd.foliomodel.PdfAsset;
import com.nordetra.limitd.foliomodel.RasterAsset;
import com.nordetra.limitd.foliomodel.Tile;
import com.nordetra.limitd.model.Article;
import com.nordetra.limitd.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a folio manifest:
 * {@code <folio><article trusted="true" anchor="a"><tile><content type="raster|pdf|html" href=".."/>
 * <browseThumbnail href=".."/></tile></article></folio>}. Hrefs are resolved against the manifest's URL.
 */
public class FolioXmlReader extends BaseXmlParser {
    public static List<Article> readArticles(InputStream inputStream, String manifestUrl) throws XmlPullParserException, IOException {
        XmlPullParser parser = createParser(inputStream);
        // URI.create throws IllegalArgumentException for a manifestUrl that is not a valid URI,
        // before any parsing starts.
        URI baseUri = URI.create(manifestUrl);
        List<Article> articles = new ArrayList<Article>();
        Article article = null;
        Tile tile = null;

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("article")) {
                article = new Article(convertToBoolean(parser.getAttributeValue(null, "trusted")), parser.getAttributeValue(null, "anchor"));
                articles.add(article);
            } else if (name.equals("tile") && article != null) {
                tile = new Tile();
                article.tiles.add(tile);
            } else if (name.equals("content") && tile != null) {
                // An unknown or missing type leaves tile.content unchanged, and a second
                // recognised content element replaces the first.
                String type = parser.getAttributeValue(null, "type");
                if ("raster".equals(type)) {
                    tile.content = withUri(new RasterAsset(), baseUri, parser);
                } else if ("pdf".equals(type)) {
                    tile.content = withUri(new PdfAsset(), baseUri, parser);
                } else if ("html".equals(type)) {
                    tile.content = withUri(new HtmlAsset(), baseUri, parser);
                }
            } else if (name.equals("browseThumbnail") && tile != null) {
                tile.browseThumbnail = withUri(new RasterAsset(), baseUri, parser);
            }
        }
        return articles;
    }

    private static Asset withUri(Asset asset, URI baseUri, XmlPullParser parser) {
        // Relative hrefs resolve as in java.net.URI: a manifest at /issues/1/folio.xml with href
        // img/p1.jpg gives /issues/1/img/p1.jpg. A missing href passes null to resolve, which
        // throws.
        asset.uri = Uri.parse(baseUri.resolve(parser.getAttributeValue(null, "href")).toString());
        return asset;
    }
}
