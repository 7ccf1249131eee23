package com.nordetra.limitd.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.nordetra.limitd.foliomodel.PdfAsset;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the PDF engine, which is not part of the app: every page renders as a blank white
 * page of US-letter proportions.
 */
@Singleton
public class PdfManager {
    private static final int PAGE_WIDTH = 612;
    private static final int PAGE_HEIGHT = 792;

    @Inject
    public PdfManager() {
    }

    public Bitmap renderPage(PdfAsset asset) {
        // Each call allocates a new bitmap of 612 × 792 × 4 bytes = 1,938,816 bytes, about 1.9 MB.
        // The caller owns it.
        Bitmap page = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        return page;
    }
}
