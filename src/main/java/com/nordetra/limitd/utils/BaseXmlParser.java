/*
 * Static helpers for subclasses that read XML with a pull parser. createParser sets one up, the
 * read methods pull an element's text and convert it, skipTag passes over an element, and
 * parseDateString turns timestamps into Dates. The read and skip methods expect the parser on an
 * element's start tag and move it forward. Conversions fall back to a default only for null input;
 * malformed numbers throw NumberFormatException.
 */
package com.nordetra.limitd.utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseXmlParser
{
    /**
     * Parses dates in the form YYYY-MM-DDThh:mm:ssTZD, where the zone is either a trailing "Z"
     * or an offset that may contain a colon.
     */
    
    private static final DateFormat _dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    {
        // DateFormat.parse(String) delegates to this method, so both rewrites apply to
        // parseDateString. A trailing Z becomes GMT, which the Z pattern accepts, and a colon
        // offset such as +01:00 becomes +0100; the parse position then indexes the rewritten
        // string.
        public Date parse(String source, ParsePosition position)
        {
            // Note: SimpleDateFormat is notoriously non-thread-safe
            if (source.endsWith("Z"))
                return super.parse(source.substring(0, source.length() - 1) + "GMT", position); // Don't like this, but its the best way to get SimpleDateFormat to accept Z
            
            // Drop the colon from a zone offset such as "+01:00"
            return super.parse(source.replaceFirst(":(?=[0-9]{2}$)", ""), position);
        }
    };
    
    protected static XmlPullParser createParser(InputStream inputStream) throws XmlPullParserException {
        XmlPullParser parser = PullParserFactory.getInstance().buildParser();
        // Namespace processing is off, so prefixed names arrive as written; the null encoding lets
        // the parser detect the encoding from the stream.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(inputStream, null);
        
        return parser;
    }
    
    protected static String readXmlText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = null;
        
        // Starting on a start tag, next() yields TEXT for <a>5</a>, giving "5", and nextTag()
        // moves to </a>; for an empty element next() is already the end tag, and null is returned.
        if (parser.next() == XmlPullParser.TEXT)
        {
            result = parser.getText();
            parser.nextTag();
        }
        
        return result;
    }
    
    /**
     * Convenience method for common readText scenario. When no text is found, this method will
     * simply return an empty String instead of null
     */
    protected static String readXmlTextNoFail(XmlPullParser parser) throws XmlPullParserException, IOException {
        String text = readXmlText(parser);
        if (text == null)
            return "";
        else
            return text;
    }
    
    protected static int readTextAsInt(XmlPullParser parser) throws XmlPullParserException, IOException {
        return convertToInt(readXmlText(parser));
    }
    
    protected static boolean readTextAsBoolean(XmlPullParser parser) throws XmlPullParserException, IOException {
        return convertToBoolean(readXmlText(parser));
    }
    
    protected static boolean readTextAsBoolean(XmlPullParser parser, boolean defaultValue) throws XmlPullParserException, IOException {
        return convertToBoolean(readXmlText(parser), defaultValue);
    }
    
    protected static void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Counts nesting from the current start tag: for <a><b/></a>, <b/> raises depth to 2 and
        // lowers it to 1, and </a> brings it to 0, leaving the parser there.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
    
    public static long convertToLong(String value, long defaultVal)
    {
        long retVal = defaultVal;
        
        if (value != null)
        {
            retVal = Long.parseLong(value);    
        }
        
        return retVal;
    }
    public static int convertToInt(String value, int defaultVal) 
    {
        int retVal = defaultVal;
        
        if (value != null) 
        {
            retVal = Integer.parseInt(value);
        }
        
        return retVal;
    };
    
    public static int convertToInt(String value) 
    {
        return convertToInt(value, 0);
    };
    
    public static boolean convertToBoolean(String value)
    {
        return convertToBoolean(value, false);
    }
    
    public static boolean convertToBoolean(String value, boolean defaultVal)
    {
        boolean retVal = defaultVal;
        
        if (value != null)
        {
            // Only the exact string true gives true; TRUE or 1 give false, not the default.
            retVal = value.equals("true");
        }
        
        return retVal;
    }
    
    public static Date parseDateString(String dateString) throws ParseException
    {
        // Null and empty input return null instead of throwing; any other text that fits neither
        // form throws ParseException.
        if (dateString == null || dateString.isEmpty())
            return null;
        else
            return _dateParser.parse(dateString);
    }
}
