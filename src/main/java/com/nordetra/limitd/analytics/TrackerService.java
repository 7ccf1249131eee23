/*
 * Turns track calls into a log line. Each public method fills an insertion-ordered map of named
 * variables, skipping null or empty values. Then track writes the camel-case event name and the
 * map at debug level under the ANALYTICS category. Both public methods share putScreenAndCustom,
 * which adds the screen and stack fields and numbers the ten custom values. Nothing is sent or
 * stored, and the class keeps no state between calls.
 */
package com.nordetra.limitd.analytics;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the analytics SDK, which is not part of the app: it builds each event's name and variables and
 * writes the hit to the log (tag ANALYTICS) instead of sending it.
 */
@Singleton
public class TrackerService {
    @Inject
    public TrackerService() {
    }

    public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId, String folioId,
            String folioManifestId, String price, String extra1, String extra2, String screenId, String stackId, String stackTitle,
            String cv1, String cv2, String cv3, String cv4, String cv5, String cv6, String cv7, String cv8, String cv9, String cv10) {
        // LinkedHashMap keeps insertion order, so the logged map lists variables in the order they
        // are put here.
        Map<String, String> variables = new LinkedHashMap<String, String>();
        // A null purchase type is left out; otherwise the enum name, such as SUBSCRIPTION, is
        // logged.
        put(variables, "purchaseType", purchaseType == null ? null : purchaseType.toString());
        put(variables, "productId", productId);
        put(variables, "folioId", folioId);
        put(variables, "folioManifestId", folioManifestId);
        put(variables, "purchasePrice", price);
        put(variables, "extra1", extra1);
        put(variables, "extra2", extra2);
        // The screen, stack and custom values always come after the purchase fields in the logged
        // map.
        putScreenAndCustom(variables, screenId, stackId, stackTitle, cv1, cv2, cv3, cv4, cv5, cv6, cv7, cv8, cv9, cv10);
        track(eventType, variables);
    }

    public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle,
            String cv1, String cv2, String cv3, String cv4, String cv5, String cv6, String cv7, String cv8, String cv9, String cv10) {
        Map<String, String> variables = new LinkedHashMap<String, String>();
        put(variables, "productId", productId);
        put(variables, "folioManifestId", folioManifestId);
        put(variables, "purchasePrice", purchasePrice);
        // This shares the tail with the purchase method, so both events carry the same screen and
        // custom keys.
        putScreenAndCustom(variables, screenId, stackId, stackTitle, cv1, cv2, cv3, cv4, cv5, cv6, cv7, cv8, cv9, cv10);
        track(eventType, variables);
    }

    private void putScreenAndCustom(Map<String, String> variables, String screenId, String stackId, String stackTitle,
            String... customVariables) {
        put(variables, "screenId", screenId);
        put(variables, "stackId", stackId);
        put(variables, "stackTitle", stackTitle);
        // Numbers follow argument position, starting at 1, so an empty cv3 leaves a gap:
        // customVariable2 is followed directly by customVariable4.
        for (int i = 0; i < customVariables.length; i++) {
            put(variables, "customVariable" + (i + 1), customVariables[i]);
        }
    }

    /**
     * Empty and null values are left out of the hit.
     */
    private static void put(Map<String, String> variables, String name, String value) {
        if (value != null && !value.isEmpty()) {
            variables.put(name, value);
        }
    }

    /**
     * The event name is the type's name in camel case: FOLIO_PURCHASE_START is folioPurchaseStart,
     * CUSTOM_EVENT1 is customEvent1.
     */
    private static String getEventName(TrackEventType eventType) {
        StringBuilder name = new StringBuilder();
        for (String part : eventType.name().toLowerCase(Locale.US).split("_")) {
            // The first part stays all lower case; each later part gets only its first letter
            // upper-cased.
            name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return name.toString();
    }

    private void track(TrackEventType eventType, Map<String, String> variables) {
        // A Map prints as {name=value, ...}, and a call whose values are all empty prints {}.
        DpsLog.d(DpsLogCategory.ANALYTICS, "Hit %s %s", getEventName(eventType), variables);
    }
}
