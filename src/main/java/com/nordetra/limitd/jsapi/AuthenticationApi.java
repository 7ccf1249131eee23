/*
 * Bridges authentication state to JavaScript. onActivate subscribes to the provider's
 * authentication-changed signal and, when the provider is an EntitlementService, also to its
 * token-changed signal. Each dispatch pushes an update built by getUpdateJson through sendUpdate.
 * getInitJson reports the current state once, with the service name as its path. call handles one
 * request, displaySignIn, by opening the sign-in view on the library screen.
 */
package com.nordetra.limitd.jsapi;

import android.app.Activity;

import com.nordetra.limitd.LibraryActivity;
import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.entitlement.EntitlementService;
import com.nordetra.limitd.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API for authentication services
 */
@Singleton
public class AuthenticationApi extends JsApiService {

   private AuthenticationProvider _authenticationProvider;
   /**
    * Both handlers stay null until onActivate creates them and stores them here.
    */
   private Signal.Handler<Boolean> _authenticationChangedHandler = null;
   private Signal.Handler<String> _tokenChangedHandler = null;

   @Inject
   AuthenticationApi(AuthenticationProvider authenticationProvider) {
      _authenticationProvider = authenticationProvider;
   }

   @Override
   public String getName() {
      return "authenticationService";
   }

   @Override
   public JSONObject onActivate() {

      // Register for authentication changed
      _authenticationChangedHandler = new Signal.Handler<Boolean>() {
         @Override
         public void onDispatch(Boolean isAuthenticated) {
            JSONObject update = null;

            try {
               // The path is null, so org.json writes no path key; these updates carry only the
               // update object.
               update = getUpdateJson(null, isAuthenticated);
               sendUpdate(update);
            } catch (JSONException ex) {
               DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
            }
         }
      };

      _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

      // AuthenticationProvider may or may not report token updates via signals. Register on concrete type.
      if (_authenticationProvider instanceof EntitlementService) {

         // Register for token changes
         _tokenChangedHandler = new Signal.Handler<String>() {

            @Override
           public void onDispatch(String token) {
               JSONObject tokenChangedUpdate = null;

               try {
                  // The dispatched token is not used, because getUpdateJson rereads it from the
                  // EntitlementService. A null authentication flag leaves out isUserAuthenticated
                  // and userName, so this update carries only the token.
                  tokenChangedUpdate = getTokenUpdateJson(null);
                  sendUpdate(tokenChangedUpdate);
               } catch (JSONException ex) {
                  DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
               }
            }
         };

         ((EntitlementService) _authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
      }

      return super.onActivate();
   }

   @Override
   protected JSONObject getInitJson() {
      JSONObject update = null;

      try {
         // Unlike the signal updates, this one has the service name as its path and the provider's
         // current authentication state. If a JSONException occurs, the result stays null.
         update = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
      } catch (JSONException ex) {
         DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
      }

      return update;
   }

   @Override
   protected void call(JsApiAction jsApiAction) {
      try {
         String method = jsApiAction.data.getString("method");

         // The request is ignored when the user is already authenticated, and any other method is
         // ignored without a log entry.
         if (method.equals("displaySignIn") && !_authenticationProvider.isAuthenticated()) {
            final Activity currentActivity = MainApplication.getCurrentActivity();

            // Nothing happens unless the current activity is a LibraryActivity. The work is posted
            // with runOnUiThread because Android requires view changes to run on the UI thread.
            if (currentActivity instanceof LibraryActivity) {
            // Show authentication view if not authenticated.
               currentActivity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     ((LibraryActivity)currentActivity).showAuthentication();
                  }
               });
            }
         }
      } catch (JSONException ex) {
         DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
      }
   }

   private JSONObject getTokenUpdateJson(String path) throws JSONException {
      return getUpdateJson(path, null);
   }

   /**
    * Builds {"path": path, "update": {...}}. The token is always present, and is "" when unknown;
    * isUserAuthenticated and userName appear only when isAuthenticated is non-null. For example,
    * with a provider that is not an EntitlementService and isAuthenticated true, the update is
    * {isUserAuthenticated:true, userName:"", token:""}.
    */
   private JSONObject getUpdateJson(String path, Boolean isAuthenticated)
      throws JSONException
   {
      JSONObject jsonReturn = new JSONObject();
      JSONObject jsonUpdate = new JSONObject();
      String     token = null;
      String     userName = null;

      if(_authenticationProvider instanceof EntitlementService) {

         EntitlementService entitlementService = (EntitlementService)_authenticationProvider;
         token = entitlementService.getToken();
         userName = entitlementService.getUserName();
      }

      jsonReturn.put("path", path);

      if (isAuthenticated != null) {
         jsonUpdate.put("isUserAuthenticated", isAuthenticated);
         jsonUpdate.put("userName", userName == null ? "" : userName);
      }

      jsonUpdate.put("token", token == null ? "" : token);

      jsonReturn.put("update", jsonUpdate);
      return jsonReturn;
   }
}
