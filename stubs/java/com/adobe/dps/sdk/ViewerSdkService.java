package com.adobe.dps.sdk;

/**
 * Stand-in for the viewer SDK's service, which is outside code not available here. The app's module only
 * names it (and its binder) in its injection list.
 */
public class ViewerSdkService {
    public static class SdkBinder {
    }
}
