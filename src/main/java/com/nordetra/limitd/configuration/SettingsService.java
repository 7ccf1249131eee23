/*
 * Reads settings.xml from the assets once, in the constructor, into a map from element path to
 * trimmed text. The parser tracks depth and a slash-joined path of the open elements below the
 * root. Any read or parse failure is logged and leaves whatever settings were read before it.
 * Lookups go through getString, with getInteger and isAdobeContentViewer converting its result
 * through the base parser.
 */
package com.nordetra.limitd.configuration;

import android.content.Context;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.utils.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The application settings from assets/settings.xml. A key is the path of an element below the root, such as
 * "Endpoints/DirectEntitlement".
 */
@Singleton
public class SettingsService extends BaseXmlParser {
    private final Map<String, String> _settings = new HashMap<String, String>();

    @Inject
    public SettingsService(Context context) {
        try {
            InputStream stream = context.getAssets().open("settings.xml");
            try {
                XmlPullParser xml = createParser(stream);
                StringBuilder path = new StringBuilder();
                int depth = 0;
                for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                    // Depth 1 is the root and adds nothing to the path. Depth 2 starts the path
                    // without a slash, and deeper levels add one, so root, Endpoints,
                    // DirectEntitlement gives Endpoints/DirectEntitlement.
                    if (event == XmlPullParser.START_TAG && ++depth > 1) {
                        path.append(depth > 2 ? "/" : "").append(xml.getName());
                    } else if (event == XmlPullParser.TEXT && depth > 1 && !xml.isWhitespace()) {
                        _settings.put(path.toString(), xml.getText().trim());
                    } else if (event == XmlPullParser.END_TAG && depth-- > 1) {
                        // The path is cut back to its last slash; with none left, as after closing
                        // a depth-2 element, it becomes empty.
                        path.setLength(Math.max(0, path.lastIndexOf("/")));
                    }
                }
            } finally {
                // The stream is closed even when parsing throws, before the outer catch logs the
                // failure.
                stream.close();
            }
        } catch (Exception e) {
            DpsLog.e(DpsLogCategory.MODEL, e, "Unable to read settings.xml");
        }
    }

    public String getString(String key) {
        return _settings.get(key);
    }

    /**
     * A missing setting gives 0.
     */
    public int getInteger(String key) {
        return convertToInt(getString(key));
    }

    public boolean isAdobeContentViewer() {
        return convertToBoolean(getString("IsAdobeContentViewer"));
    }
}
