package com.nordetra.limitd.utils;

import android.content.Context;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;

import java.io.IOException;
import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils
{
    /**
     * Used only to reach the APK assets.
     */
    private Context _context;
    
    @Inject
    public AssetUtils(Context context)
    {
        _context = context;
    }
    
    /**
     * Tests whether a particular Banner is available for retrieval
     * and display.
     *
     * @return A boolean indicating whether the banner exists or not.
     */
    public boolean evaluateBannerAvailability() {
        // Stays false if listing fails or no "index.html" entry is found.
        boolean checkResult = false;
        try {
            // Check for a single test file in the banner
            // folder, called "index.html"

            String[] fileList = _context.getAssets().list("banner");
            for (String fileName : fileList) {
                if ("index.html".equals(fileName)) {
                    checkResult = true;
                    break;
                }
            }
        } catch (IOException e) {
            // An I/O failure is logged and treated as no banner.
            DpsLog.e(DpsLogCategory.WEBVIEW, "Unable to evaluate existence of EntitlementBanner. No Banner will be shown.");
        }

        return checkResult;
    }
    
    /**
     * Returns true only when the "library" asset folder directly contains "index.html"; an I/O
     * error gives false.
     */
    public boolean isHtmlLibraryAvailable() {
        boolean checkResult = false;
        try {
            // Check for a single test file in the library
            // folder, called "index.html"

            String[] fileList = _context.getAssets().list("library");
            checkResult = Arrays.asList(fileList).contains("index.html");
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "Unable to evaluate existence of HTML library.");
        }

        return checkResult;
    }
}
