package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.library.model.LibraryModel;

// SKELETON (issue 5)
public class LibraryUpdate extends Operation<Void> {
    public LibraryUpdate(LibraryModel libraryModel) {
        super(libraryModel, true);
    }

    @Override
    protected Void doWork() throws Exception {
        return null;
    }
}
