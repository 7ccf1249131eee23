package com.nordetra.limitd.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;
import com.nordetra.limitd.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for direct entitlements.
 */
@Singleton
public class DirectEntitlementParser extends BaseXmlParser {
    /**
     * Creates an instance of a direct entitlement parser.
     */
    @Inject
    DirectEntitlementParser() {
    }

    /**
     * Creates an xml payload to POST to the sign in endpoint, with the provided <b>username</b> and
     * <b>password</b> in the appropriate place.  The username and password values will be XML escaped
     * before they're put into the returned string, so any special XML values in them will not have
     * to be handled by the caller.  Null values passed to this function are treated as an empty string, 
     * so "" will be in the XML document representing that respective value.
     * 
     * @param username The value to set as the emailAddress in the xml.
     * @param password The value to set as the password in the xml.
     * @return A string containing the XML based off the <b>username</b> and <b>password</b> arguments passed in.
     */
    public String createCredentialsPayload(String username, String password) throws DirectEntitlementParserException {
        // The content escaper covers text between tags, which is the only place these values go.
        // It turns &, < and > into entities.
        final Escaper xmlEscapedContent = XmlEscapers.xmlContentEscaper();
        // A null locale applies no localization, which is fine since there are only %s slots. For
        // example, "a&b" becomes <emailAddress>a&amp;b</emailAddress>.
        return String.format((Locale) null, "<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>",
            xmlEscapedContent.escape(username == null ? "" : username),
            xmlEscapedContent.escape(password == null ? "" : password));
    }

    /**
     * Parses the direct entitlement sign in response XML and returns a response object collecting all of the data.
     * 
     * @param xmlStream The xml object itself.
     * 
     * @return A DirectEntitlementResponse object containing all values parsed from the stream.
     * 
     * @throws DirectEntitlementParserException Thrown when reading or parsing the stream fails.
     */
    public DirectEntitlementResponse parseSignInResponse(InputStream xmlStream) throws DirectEntitlementParserException {
        // A null stream returns these defaults unchanged: httpResponseCode -1, with token and
        // errorCode null.
        DirectEntitlementResponse directEntitlementResponse = new DirectEntitlementResponse();

        if (xmlStream != null) {
            try {
                final XmlPullParser xml = createParser(xmlStream);

                // The loop ends at the first END_TAG it sees, so nested elements must be fully
                // consumed by readXmlTextNoFail or skipTag.
                while (xml.next() != XmlPullParser.END_TAG) {
                    if (xml.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    String name = xml.getName();

                    if (name.equals("result")) {
                        // A missing or non-numeric attribute makes parseInt throw
                        // NumberFormatException, which is wrapped below. For example, "200" gives
                        // 200. This value comes from the XML, not from the HTTP status.
                        directEntitlementResponse.httpResponseCode = Integer.parseInt(xml.getAttributeValue(null, "httpResponseCode"));
                        // This is null when the attribute is absent.
                        directEntitlementResponse.errorCode = xml.getAttributeValue(null, "errorCode");
                    } else if (name.equals("authToken")) {
                        directEntitlementResponse.token = readXmlTextNoFail(xml);
                    } else {
                        skipTag(xml);
                    }
                }
            } catch (IOException e) {
                throw new DirectEntitlementParserException(e);
            } catch (XmlPullParserException e) {
                throw new DirectEntitlementParserException(e);
            } catch (NumberFormatException e) {
                // Other runtime exceptions are not caught here and reach the caller unwrapped.
                throw new DirectEntitlementParserException(e);
            } finally {
                if (xmlStream != null) {
                    try {
                        // Close failures are ignored so they don't replace the parse result or an
                        // exception already being thrown.
                        xmlStream.close();
                    } catch (Exception e) {
                        // do nothing.
                    }
                }
            }
        }

        return directEntitlementResponse;
    }
}
