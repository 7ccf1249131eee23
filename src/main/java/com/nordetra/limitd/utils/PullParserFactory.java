/*
 * A shared instance that hands out new XmlPullParser objects.
 */
package com.nordetra.limitd.utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds XmlPullParsers.
 */
public class PullParserFactory {
    private static final PullParserFactory _instance = new PullParserFactory();

    public static PullParserFactory getInstance() {
        return _instance;
    }

    public XmlPullParser buildParser() throws XmlPullParserException {
        // Creates a new factory on each call with default settings, so parsers are not
        // namespace-aware unless the caller sets that feature.
        return XmlPullParserFactory.newInstance().newPullParser();
    }
}
