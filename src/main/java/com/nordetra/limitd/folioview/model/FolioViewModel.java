/*
 * Holds the folio currently being read and reports each change through a signal created at
 * construction.
 */
package com.nordetra.limitd.folioview.model;

import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.signal.ChangeSignalMessage;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio being read; its changed signal carries the old and the new folio.
 */
@Singleton
public class FolioViewModel {
    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private Folio _currentFolio = null;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    public void setCurrentFolio(Folio folio) {
        // Folios are compared by reference. For example, setting A then B sends (A, B), setting B
        // again sends nothing, and then null sends (B, null).
        if (_currentFolio != folio) {
            Folio oldFolio = _currentFolio;
            _currentFolio = folio;
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }
}
