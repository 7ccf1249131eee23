package com.nordetra.limitd.model;

import com.nordetra.limitd.foliomodel.Tile;
import com.nordetra.limitd.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * An article of a folio: its tiles, whether its HTML is trusted, and the named anchor to open at.
 */
public class Article {
    @Inject static SignalFactory _signalFactory;

    public final List<Tile> tiles = new ArrayList<Tile>();
    /**
     * Fixed at construction; nothing here changes it later.
     */
    private final boolean _trustedContent;
    private String _namedAnchor;

    public Article(boolean trustedContent, String namedAnchor) {
        _trustedContent = trustedContent;
        _namedAnchor = namedAnchor;
    }

    /**
     * The anchor is given once: it is null after the first call.
     */
    public String getAndResetNamedAnchor() {
        String namedAnchor = _namedAnchor;
        _namedAnchor = null;
        return namedAnchor;
    }

    public boolean isTrustedContent() {
        return _trustedContent;
    }
}
