/*
 * Exposes device and network facts to JavaScript. getInitJson sends a snapshot containing the
 * device id, an OS string, the device name, whether a purchasing service exists, and current
 * connectivity. onActivate then subscribes to NetworkUtils' network-changed signal and pushes a
 * connectivity update through sendUpdate on each dispatch.
 */
package com.nordetra.limitd.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.purchasing.PurchasingServiceFactory;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.utils.DeviceUtils;
import com.nordetra.limitd.utils.NetworkType;
import com.nordetra.limitd.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API to expose device-specific functionality
 */
@Singleton
public class DeviceApi extends JsApiService {

   DeviceUtils _deviceUtils;
   NetworkUtils _networkUtils;
   PurchasingServiceFactory _purchasingServiceFactory;
   /**
    * Stays null until onActivate creates the handler and adds it to the network-changed signal.
    */
   private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

   @Inject
   DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory) {
      _deviceUtils = deviceUtils;
      _networkUtils = networkUtils;
      _purchasingServiceFactory = purchasingServiceFactory;
   }

   @Override
   public String getName() {
      return "deviceService";
   }

   @Override
   protected JSONObject getInitJson() {
      JSONObject update = null;

      try {
         update = new JSONObject();
         JSONObject updateVars = new JSONObject();
         update.put("path", getName());
         updateVars.put("deviceId", _deviceUtils.getDeviceId());
         // For example, when Build.VERSION.RELEASE is "4.4", this gives "Android 4.4".
         updateVars.put("os", "Android " + Build.VERSION.RELEASE);
         updateVars.put("deviceName", _deviceUtils.getDeviceName());
         // This is true only when the factory returns a purchasing service; a null result reports
         // purchasing as disabled.
         updateVars.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
         updateVars.put("isOnline", _networkUtils.isOnline());
         updateVars.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
         // The device id is reported a second time under this visitor-id key.
         updateVars.put("omnitureVisitorId", _deviceUtils.getDeviceId());

         update.put("update", updateVars);
      } catch (JSONException ex) {
         DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
         update = null;
      }

      return update;
   }

   @Override
   public JSONObject onActivate() {
      // Register for networkAvailable changed
       _networkChangeHandler = new Signal.Handler<NetworkInfo>() {
         @Override
         public void onDispatch(NetworkInfo networkInfo) {
            JSONObject update = new JSONObject();
            JSONObject updateVars = new JSONObject();
            // A null NetworkInfo counts as disconnected. In that case the update reports UNKNOWN
            // as the network type and isOnline as false; only a connected network reports its real
            // type.
            boolean isNetworkConnected = ((networkInfo != null) && (networkInfo.isConnected()));
            try {
               updateVars.put("networkType", isNetworkConnected ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
               updateVars.put("isOnline", isNetworkConnected);
               update.put("update", updateVars);
            } catch (JSONException ex) {
               DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
            }

            // Unlike the init payload, these updates have no path key, only the update object.
            sendUpdate(update);
         }
       };

      _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

      return super.onActivate();
   }
}
