package com.nordetra.limitd.entitlement;

import com.google.common.base.Strings;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.DeviceUtils;
import com.nordetra.limitd.utils.HttpUtils;
import com.nordetra.limitd.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Encapsulates direct entitlement logic.  Depending on what version is set in the settings
 * the service will altogether switch logic based on how to connect to the service.  
 * Version 1 uses a GET request with username/password encoded in the query string of the http request,
 * version 2 will use a POST request with the username/password encapsulated in XML as the entity.
 */
@Singleton
public class DirectEntitlementService {
    private HttpUtils _httpUtils;
    private SettingsService _settingsService;
    private DeviceUtils _deviceUtils;
    private DirectEntitlementParser _xmlParser;

    /**
     * Creates a direct entitlement service object.
     * 
     * @param signalFactory A factory for signals that occur during the lifetime of the SDK.
     * @param httpUtils Used to handle communication with the server.
     * @param settingsService Used for knowing URIs for service endpoints.
     * @param deviceUtils Used for getting information about the device to use when making direct entitlement calls.
     * @param xmlParser Used for parsing direct entitlement replies. 
     */
    @Inject
    public DirectEntitlementService(
            final SignalFactory signalFactory,
            final HttpUtils httpUtils,
            final SettingsService settingsService,
            final DeviceUtils deviceUtils,
            final DirectEntitlementParser xmlParser) {
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _xmlParser = xmlParser;
    }

    /**
     * Attempts direct entitlement using username and password.  Makes a determination using the current version
     * setting.
     * 
     * @param username The username to send to the server.
     * @param password The password to send to the server.
     * @return A DirectEntitlementResponse with the parsed response if possible, an empty response if not.
     */
    public DirectEntitlementResponse getToken(String username, String password) throws Exception {
        HttpURLConnection connection = null;
        DirectEntitlementResponse directEntitlementResponse = new DirectEntitlementResponse();

        // Both values must be non-empty. Otherwise no request is made and the default response,
        // with httpResponseCode -1, is returned.
        if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Any value other than 1 or 2 sends a GET with no credentials, only the app and device
            // params below.
            final int version = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
            String entity = null;
            String httpMethod = "GET";

            if (version == 1) {
                // Uses HTTP GET and credentials are encoded in the query params.
                params.add(new BasicNameValuePair("emailAddress", username));
                params.add(new BasicNameValuePair("password", password));
            } else if (version == 2) {
                // Uses HTTP POST and credentials are encoded in a XML document entity.
                httpMethod = "POST";
                // A DirectEntitlementParserException from building the payload propagates out of
                // getToken.
                entity = _xmlParser.createCredentialsPayload(username, password);
            }

            // These are added for both versions. For version 2 they are the only query params,
            // since the credentials travel in the entity.
            params.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
            params.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
            params.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));
            
            try {
                // Read on every call; a null or empty value skips the request and only logs.
                final String endpoint = _settingsService.getString("Endpoints/DirectEntitlement");

                if (!Strings.isNullOrEmpty(endpoint)) {
                    List<Header> httpHeaders = new ArrayList<Header>();
                    httpHeaders.add(new BasicHeader("Accept", "application/xml"));
                    
                    // The entity is null for GET, so only version 2 sends a body.
                    connection = _httpUtils.createConnection(
                        UriUtils.combinePathParts(endpoint, "/SignInWithCredentials"),
                        params,
                        entity,
                        httpHeaders,
                        "application/xml", 
                        httpMethod, 
                        0L);
    
                    if (connection != null) {
                        connection.connect();
                        // IOExceptions from connect or getResponseCode propagate to the caller
                        // after the finally block disconnects.
                        final int httpResponseCode = connection.getResponseCode();
    
                        // Only success codes are parsed. The returned httpResponseCode then comes
                        // from the XML result element and stays -1 if that element is missing.
                        if (HttpUtils.isHttpSuccessful(httpResponseCode)) {
                            directEntitlementResponse = _xmlParser.parseSignInResponse(connection.getInputStream());
                        } else {
                            // On failure only the HTTP status is recorded; token and errorCode
                            // stay null.
                            directEntitlementResponse.httpResponseCode = httpResponseCode;
                            // Connection failure.
                            DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", httpResponseCode);
                        }
                    } else {
                        // No connection.
                        DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", endpoint);
                    }
                } else {
                    // no endpoint set.
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
                }
            } finally {
                if (connection != null) {
                    // Runs even when parsing throws; the parser closes the stream itself.
                    connection.disconnect();
                }
            }

            // Ensures callers always receive a non-null response.
            if (directEntitlementResponse == null) {
                directEntitlementResponse = new DirectEntitlementResponse();
            }
        } else {
            DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
        }

        return directEntitlementResponse;
    }
}
