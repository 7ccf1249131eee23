package com.nordetra.limitd.folioview.model;

import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.signal.ChangeSignalMessage;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

// SKELETON (issue 6)
@Singleton
public class FolioViewModel {
    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return null;
    }

    public void setCurrentFolio(Folio folio) {
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }
}
