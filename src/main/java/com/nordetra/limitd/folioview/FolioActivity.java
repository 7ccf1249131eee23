package com.nordetra.limitd.folioview;

import android.app.Activity;

// SKELETON (issue 6)
public class FolioActivity extends Activity {
    public static final String EXTRA_FOLIO_ID = "folioId";
}
