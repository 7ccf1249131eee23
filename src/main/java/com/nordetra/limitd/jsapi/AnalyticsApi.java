/*
 * Receives analytics requests from JavaScript and turns them into TrackerService calls. call reads
 * a method name from the action's data, along with an event object and that event's variables, and
 * then takes one of three tracking paths: purchase start, purchase complete, or a custom event
 * named by the event's analyticsEvent field. Optional variables that are absent reach the tracker
 * as empty strings. A missing method, event or variables entry stops the whole request with a
 * logged warning. getInitJson supplies a payload whose only content is the service name as its
 * path.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.analytics.PurchaseType;
import com.nordetra.limitd.analytics.TrackEventType;
import com.nordetra.limitd.analytics.TrackerService;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics Service API
 * Will integrate with TrackerService to forward requests
 * from JavaScript to TrackerService for processing
 */
@Singleton
public class AnalyticsApi extends JsApiService {
   /**
    * Set once by the injected constructor; every tracking call goes through it.
    */
   TrackerService _trackerService;

   @Inject
   AnalyticsApi(TrackerService trackerService) {
      _trackerService = trackerService;
   }

   @Override
   public String getName() {
      // getInitJson also uses this string as the payload path.
      return "analyticsService";
   }

   @Override
   protected JSONObject getInitJson() {
      // The resulting payload is {"path":"analyticsService"}; if a JSONException occurs, the error
      // is logged and null is returned instead.
      JSONObject update = null;

      try {
         update = new JSONObject();
         update.put("path", getName());
      } catch (JSONException ex) {
         DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
         update = null;
      }

      return update;
   }

   @Override
   protected void call(JsApiAction jsApiAction) {
      try {
         // getString and getJSONObject throw JSONException when a key is absent. A request that
         // lacks method, event or event.variables therefore goes straight to the catch below, even
         // if its method would not have been supported anyway.
         String method = jsApiAction.data.getString("method");
         JSONObject event = jsApiAction.data.getJSONObject("event");
         JSONObject eventVars = event.getJSONObject("variables");

         // Method names are compared exactly and case-sensitively; any other string falls through
         // to the unsupported-method warning.
         if(method.equals("trackPurchaseStart")) {

            // optString returns an empty string for an absent key, so missing variables are passed
            // on as "" instead of failing. In this branch the sixth argument is a literal empty
            // string, while the complete branch fills it from purchasePrice.
            _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
                                               PurchaseType.fromString(eventVars.optString("entitlementCategory")),
                                               eventVars.optString("productId"),
                                               "",
                                               eventVars.optString("folioManifestId"),
                                               "",
                                               null,
                                               null,
                                               eventVars.optString("screenId"),
                                               eventVars.optString("stackId"),
                                               eventVars.optString("stackTitle"),
                                               eventVars.optString("customVariable1"),
                                               eventVars.optString("customVariable2"),
                                               eventVars.optString("customVariable3"),
                                               eventVars.optString("customVariable4"),
                                               eventVars.optString("customVariable5"),
                                               eventVars.optString("customVariable6"),
                                               eventVars.optString("customVariable7"),
                                               eventVars.optString("customVariable8"),
                                               eventVars.optString("customVariable9"),
                                               eventVars.optString("customVariable10"));

         } else if(method.equals("trackPurchaseComplete")) {

            // The argument layout is the same as in the start branch, except for the event type
            // and the sixth argument, which here carries purchasePrice.
            _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
                                               PurchaseType.fromString(eventVars.optString("entitlementCategory")),
                                               eventVars.optString("productId"),
                                               "",
                                               eventVars.optString("folioManifestId"),
                                               eventVars.optString("purchasePrice"),
                                               null,
                                               null,
                                               eventVars.optString("screenId"),
                                               eventVars.optString("stackId"),
                                               eventVars.optString("stackTitle"),
                                               eventVars.optString("customVariable1"),
                                               eventVars.optString("customVariable2"),
                                               eventVars.optString("customVariable3"),
                                               eventVars.optString("customVariable4"),
                                               eventVars.optString("customVariable5"),
                                               eventVars.optString("customVariable6"),
                                               eventVars.optString("customVariable7"),
                                               eventVars.optString("customVariable8"),
                                               eventVars.optString("customVariable9"),
                                               eventVars.optString("customVariable10"));

         } else if(method.equals("trackCustomEvent")) {

            // Unlike the other fields, analyticsEvent is read from the event object itself, not
            // from its variables.
            TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));

            // An unrecognised analyticsEvent gives null, and the request is then dropped silently:
            // nothing is tracked and nothing is logged.
            if(eventType != null) {
               // trackCustom takes the event type followed by sixteen variables, starting with
               // productId; it has no purchase type and no empty-string or null slots.
               _trackerService.trackCustom(eventType,
                                     eventVars.optString("productId"),
                                     eventVars.optString("folioManifestId"),
                                     eventVars.optString("purchasePrice"),
                                     eventVars.optString("screenId"),
                                     eventVars.optString("stackId"),
                                     eventVars.optString("stackTitle"),
                                     eventVars.optString("customVariable1"),
                                     eventVars.optString("customVariable2"),
                                     eventVars.optString("customVariable3"),
                                     eventVars.optString("customVariable4"),
                                     eventVars.optString("customVariable5"),
                                     eventVars.optString("customVariable6"),
                                     eventVars.optString("customVariable7"),
                                     eventVars.optString("customVariable8"),
                                     eventVars.optString("customVariable9"),
                                     eventVars.optString("customVariable10"));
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
    * Maps customEvent1 through customEvent10 to the matching CUSTOM_EVENT constant using exact,
    * case-sensitive comparison. For example, "customEvent3" gives CUSTOM_EVENT3, while
    * "customevent3", "customEvent11" or null give null.
    */
   private TrackEventType getCustomEventType(String analyticsEvent) {
      TrackEventType eventType = null;

      if (analyticsEvent != null) {
         if (analyticsEvent.equals("customEvent1")) {
            eventType = TrackEventType.CUSTOM_EVENT1;
         } else if (analyticsEvent.equals("customEvent2")) {
            eventType = TrackEventType.CUSTOM_EVENT2;
         } else if (analyticsEvent.equals("customEvent3")) {
            eventType = TrackEventType.CUSTOM_EVENT3;
         } else if (analyticsEvent.equals("customEvent4")) {
            eventType = TrackEventType.CUSTOM_EVENT4;
         } else if (analyticsEvent.equals("customEvent5")) {
            eventType = TrackEventType.CUSTOM_EVENT5;
         } else if (analyticsEvent.equals("customEvent6")) {
            eventType = TrackEventType.CUSTOM_EVENT6;
         } else if (analyticsEvent.equals("customEvent7")) {
            eventType = TrackEventType.CUSTOM_EVENT7;
         } else if (analyticsEvent.equals("customEvent8")) {
            eventType = TrackEventType.CUSTOM_EVENT8;
         } else if (analyticsEvent.equals("customEvent9")) {
            eventType = TrackEventType.CUSTOM_EVENT9;
         } else if (analyticsEvent.equals("customEvent10")) {
            eventType = TrackEventType.CUSTOM_EVENT10;
         }
      }

      return eventType;
   }
}
