/*
 * Creates library operations from the injected settings, HTTP helpers and authentication provider.
 */
package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.purchasing.PurchasingService;
import com.nordetra.limitd.utils.HttpUtils;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Builds the library's operations, each owned by the library.
 */
@Singleton
public class OperationFactory {
    /**
     * Held as a Provider, so the library model is obtained only when SignIn or SignOut is created.
     */
    @Inject Provider<LibraryModel> _libraryModel;
    @Inject AuthenticationProvider _authenticationProvider;
    @Inject SettingsService _settingsService;
    @Inject HttpUtils _httpUtils;

    @Inject
    public OperationFactory() {
    }

    /**
     * Uses the library model passed in, not the injected provider.
     */
    public LibraryUpdate createUpdate(LibraryModel libraryModel) {
        return new LibraryUpdate(libraryModel, _settingsService, _httpUtils);
    }

    public SignIn createSignIn(String username, String password, String authToken) {
        // The library model is fetched from the provider on each call.
        return new SignIn(_libraryModel.get(), _authenticationProvider, username, password);
    }

    public SignOut createSignOut() {
        return new SignOut(_libraryModel.get(), _authenticationProvider);
    }

    /**
     * Passes the product id and purchase response through unchanged.
     */
    public Subscribe createSubscribe(LibraryModel libraryModel, String productId, PurchasingService.PurchaseResponse purchaseResponse) {
        return new Subscribe(libraryModel, productId, purchaseResponse);
    }
}
