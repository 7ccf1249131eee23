package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

/**
 * Stand-in for the PDF reader library's application object, which is outside code not available here.
 * The app's module only statically injects its context.
 */
public class ARApp {
    @Inject static Context _context;
}
