/*
 * Answers configuration questions from JavaScript. getInitJson reports the application id, its
 * marketing version and the viewer version under the service-name path. call handles canOpenURL:
 * it asks ExternalIntentHandler whether the given URL can be opened and replies with the result,
 * keyed by the caller's callbackId. Any other method only logs a warning.
 */
package com.nordetra.limitd.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;
import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.utils.DeviceUtils;
import com.nordetra.limitd.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {
   private DeviceUtils _deviceUtils;
   private ExternalIntentHandler _externalIntentHandler;

   @Inject
   public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
      _deviceUtils = deviceUtils;
      _externalIntentHandler = externalIntentHandler;
   }

   @Override
   public String getName() {
      return "configurationService";
   }

   @Override
   protected JSONObject getInitJson() {
      // If a JSONException occurs, the error is logged and null is returned in place of a partial
      // payload.
      JSONObject update = null;

      try {
         update = new JSONObject();
         JSONObject updateVars = new JSONObject();
         update.put("path", getName());
         updateVars.put("applicationID", _deviceUtils.getApplicationId());
         updateVars.put("applicationVersion", _deviceUtils.getMarketingVersion());
         updateVars.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
         update.put("update", updateVars);
      } catch (JSONException ex) {
         DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
         update = null;
      }

      return update;
   }

   @Override
   protected void call(JsApiAction jsApiAction) {
      try {
         String method = jsApiAction.data.getString("method");

         if (method.equals("canOpenURL")) {
            // Both keys are required. A missing url or callbackId throws JSONException and ends in
            // the warning below, while an empty one produces no reply at all.
            String url = jsApiAction.data.getString("url");
            String callbackId = jsApiAction.data.getString("callbackId");

            if(!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
               JSONObject canOpenURLResponse = new JSONObject();
               JSONObject updateObject = new JSONObject();
               // The reply has no path key; it carries only the callbackId echoed back with the
               // boolean result.
               updateObject.put("callbackId", callbackId);
               updateObject.put("urlCanBeOpened", canUrlBeOpened(url));
               canOpenURLResponse.put("update", updateObject);
               sendUpdate(canOpenURLResponse);
            }
         } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
         }
      }
      catch (JSONException ex) {
         DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
      }
   }

   /**
    * Any exception from parsing the string or from the handler check becomes false, so the reply
    * always holds a boolean.
    */
   private boolean canUrlBeOpened(String uri) {
      boolean canOpen = false;
      try {
         Uri requestedUri = Uri.parse(uri);

         canOpen = _externalIntentHandler.canHandleUri(requestedUri);
      }
      catch(Exception ex) {
         canOpen = false;
      }

      return canOpen;
   }
}
