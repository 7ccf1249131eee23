package com.nordetra.limitd.foliomodel;

import android.net.Uri;

/**
 * An asset of a folio, at its uri.
 */
public class Asset {
    /**
     * Null until assigned; FolioXmlReader sets it from the href resolved against the manifest URL.
     */
    public Uri uri;
}
