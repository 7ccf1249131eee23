/*
 * Carries JSON messages both ways between a WebView page and a set of named services. The page
 * calls out with one message or an array of them. processJson records the bridge location from
 * BridgeInitialized, activates every registered service when the subclass's ready event arrives,
 * and routes actions to the service named as their destination. Services push changes back through
 * sendJsonUpdate, and sendToBridge evaluates a javascript: URL on the UI thread. The bridge
 * location and API version must arrive before anything is sent, because sendToBridge uses both.
 */
package com.nordetra.limitd.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.utils.Version;
import com.nordetra.limitd.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator 
{
    /**
     * Threshold of 1,048,576 characters (1 << 20) that a serialized batch is compared against once
     * the page's API is newer than 1.0.
     */
    public static int MESSAGE_CHUNK_SIZE = 1 << 20;
    
    @Inject
    ThreadUtils _threadUtils;
    
    /**
     * Keyed by service name; insertion order fixes the order in which services are activated and
     * their init messages are sent.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
    
    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    private Boolean _canSendPartialInput = null;
    
    private WebView _webView = null;
    
    public JsApiMediator(WebView webView)
    {   
        _webView = webView;
        
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }
    
    /**
     * Called by page script on a thread other than the UI thread, which is why replies are posted
     * through runOnUiThread.
     */
    @JavascriptInterface
    public void out(String data)
    {
        try
        {
            // Accepts a single message object or an array of them, and ignores any other JSON
            // value. A malformed message stops the loop, leaving the earlier messages in the array
            // already handled, and the whole raw string is logged.
            Object json = new JSONTokener(data).nextValue();
            if (json instanceof JSONArray) 
            {
                JSONArray messages = (JSONArray)json;
                for (int i = 0, len = messages.length(); i < len; i++) {
                    processJson(messages.getJSONObject(i));
                }
            } 
            else if (json instanceof JSONObject) 
            {
                processJson((JSONObject)json);
            }
        }
        catch (JSONException e) 
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }
    }
    
    public void sendJsonUpdate(JSONObject update, String path)
    {
        try
        {
            // Adds or overwrites the path key on the caller's object, then wraps it as a
            // one-element batch for the page's _update target.
            update.put("path", path);
           
            JSONArray messages = new JSONArray();
            messages.put(update);
            
            sendToBridge(messages, "_update");
        } 
        catch (JSONException e) 
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
    
    /**
     * Subclasses override these two to name the ready and actions events they handle.
     */
    protected String getJsApiReadyEventType()
    {
        return "";
    }
    
    protected String getJsApiActionsEventType()
    {
        return "";
    }
    
    private void initializeServices()
    {
        JSONArray initMessages = new JSONArray();
        for (JsApiService service : _services.values())
        {
            // activate registers this mediator with the service, so that service's later updates
            // also reach this page. A null result adds nothing, but the batch is sent even when it
            // is empty.
            JSONObject initMessage = service.activate(this);
            if (initMessage != null)
            {
                initMessages.put(initMessage);
            }
        }
        
        sendToBridge(initMessages, "_initialize");
    }
    
    private void processJson(JSONObject jsonMessage) throws JSONException
    {
        JSONObject jsonEvent = jsonMessage.getJSONObject("event");
        String type = jsonEvent.getString("type");

        // The ready test comes first, so if a subclass returned the same name for both events, the
        // ready branch would win. Unknown types fall through silently.
        if (type.equals("BridgeInitialized"))
        {
            // Stored as the script expression on which sendToBridge calls input.
            _bridgeLocation = jsonEvent.getString("bridgeLocation");
        }
        else if (type.equals(getJsApiReadyEventType()))
        {
            _apiVersion = Version.fromString(jsonEvent.getString("version"));
            _apiId = jsonEvent.getString("id");
            
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
            
            initializeServices();
        }
        else if (type.equals(getJsApiActionsEventType()))
        {
            JSONArray actionsJson = jsonEvent.getJSONArray("actions");
            for (int i = 0, len = actionsJson.length(); i < len; i++)
            {
                JsApiAction action = new JsApiAction(actionsJson.getJSONObject(i));
                
                // Actions whose destination names no registered service are dropped.
                if (_services.containsKey(action.getDestination()))
                {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }
    
    private boolean canSendPartialInput()
    {
        if (_canSendPartialInput == null)
        {
            // Partial input needs a version strictly above 1.0: 1.0 gives compareTo 0 and false,
            // and 1.1 gives true. The first result is cached, and it relies on the ready event
            // having set _apiVersion.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }
        
        return _canSendPartialInput;
    }
    
    private void sendToBridge(JSONArray messages, final String target)
    {
        // Serialized now, on the caller's thread, so later changes to the JSON objects cannot
        // alter what is sent.
        final String messageString = messages.toString();
        
        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE)
        {
            // Chunked sending is not implemented; the whole message is sent below.
        }
        
        // WebView must be driven from the UI thread, while out and service updates may arrive on
        // other threads.
        _threadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
              // Example: bridge location window.bridge and target _update give
              // javascript:window.bridge.input([{...}],'_update'), with the JSON text inserted as
              // a literal.
              _webView.loadUrl(String.format(
                  Locale.US,                 
                  "javascript:%s.input(%s,'%s')",
                  _bridgeLocation,
                  messageString,
                  target));
            }
        });
    }
    
    public String getId()
    {
        return _apiId;
    }
}
