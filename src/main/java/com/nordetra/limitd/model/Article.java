package com.nordetra.limitd.model;

import com.nordetra.limitd.foliomodel.Tile;
import com.nordetra.limitd.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

// SKELETON (issue 6)
public class Article {
    @Inject static SignalFactory _signalFactory;

    public final List<Tile> tiles = new ArrayList<Tile>();

    public String getAndResetNamedAnchor() {
        return null;
    }

    public boolean isTrustedContent() {
        return false;
    }
}
