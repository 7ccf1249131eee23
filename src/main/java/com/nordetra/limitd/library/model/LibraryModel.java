package com.nordetra.limitd.library.model;

import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.library.operation.LibraryUpdate;
import com.nordetra.limitd.library.operation.Operation;
import com.nordetra.limitd.library.operation.OperationFactory;
import com.nordetra.limitd.library.operation.OperationOwner;
import com.nordetra.limitd.library.operation.SignIn;
import com.nordetra.limitd.library.operation.SignOut;
import com.nordetra.limitd.library.operation.Subscribe;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.model.FolioFactory;
import com.nordetra.limitd.model.PropertyChange;
import com.nordetra.limitd.model.Subscription;
import com.nordetra.limitd.persistence.PersistenceManager;
import com.nordetra.limitd.purchasing.PurchasingService;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.signal.collection.SignalingHashMap;
import com.nordetra.limitd.signal.collection.SignalingMap;
import com.nordetra.limitd.utils.AssetUtils;
import com.nordetra.limitd.utils.ModificationKey;
import com.nordetra.limitd.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The LibraryModel defines the current Library and holds all Library related data
 */
@Singleton
public class LibraryModel implements OperationOwner {
    @Inject PersistenceManager _persistenceManager;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;
    @Inject SignalFactory _signalFactory;
    @Inject FolioFactory _folioFactory;
    @Inject AssetUtils _assetUtils;
    @Inject SettingsService _settingsService;
    /**
     * Set in the constructor rather than injected, because the constructor subscribes to its
     * authentication signal at once.
     */
    final AuthenticationProvider _authenticationProvider;

    /**
     * Identity is the only check: a key validates only while it is this exact instance, and it is
     * replaced when each state-changing operation completes.
     */
    protected ModificationKey _modificationKey = new ModificationKey();
    protected final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<String, Operation<?>>();
    /**
     * At most one state-changing operation may be registered at a time; update, signIn, signOut
     * and subscribe all refuse to start while one is set.
     */
    protected Operation<?> _currentStateChangingOperation = null;
    /**
     * Used both as a once-only flag and as the lock for the first load, so concurrent callers wait
     * until the load has finished.
     */
    private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);
    protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions = new SignalingHashMap<Subscription.SubscriptionHashKey, Subscription>();
    private String _serverLastModifiedDate = null;
    private Subscription _activeSubscription = null;
    /**
     * Runs once, after a cancelled library update has been removed, so the sign out requested
     * during the update still happens.
     */
    private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            _signOut();
        }
    };
    private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler = new Signal.Handler<List<PropertyChange<Subscription>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Subscription>> data) {
            for (PropertyChange<Subscription> propertyChange : data) {
                // Only a change to the end date can move a subscription in or out of being active,
                // so other property changes are ignored.
                if (propertyChange.getPropertyName().equals("endDate")) {
                    refreshIsCurrentlySubscribed();
                }
            }
        }
    };
    private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
        @Override
        public void onDispatch(Boolean isAuthenticated) {
            boolean isSignedIn = isAuthenticated.booleanValue();
            // The previous value is assumed to be the opposite of the new one.
            _changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isSignedIn", !isSignedIn, isSignedIn));
        }
    };

    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;

    @Inject
    public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
        _changedSignal = signalFactory.createSignal();
        _authenticationProvider = authenticationProvider;
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
    }

    /**
     * Returns the signal-enabled Map of Folios that are associated with this Library
     *
     * @return A signal-enabled Map of Folios
     */
    public SignalingMap<String, Folio> getFolios() {
        // On a database error the map is still returned, possibly empty or partly loaded, so
        // callers never get null.
        SignalingHashMap<String, Folio> folios;
        try {
            folios = _getFolios();
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
            folios = _folios;
        }
        return folios;
    }

    private SignalingHashMap<String, Folio> _getFolios() throws SQLException {
        synchronized (_haveLoadedFolios) {
            // The flag is set before loading, so a failed load is not retried and the map stays as
            // far as it got.
            if (!_haveLoadedFolios.getAndSet(true)) {
                // The map lock is taken inside the flag lock; other methods take only the map
                // lock, which keeps this lock order consistent.
                synchronized (LibraryModel.this) {
                    try {
                        for (Folio folio : Folio.getDao()) {
                            // Folios that are neither meant to persist nor installed (an installed
                            // version of -1 or less) are removed from storage instead of being
                            // loaded.
                            if (!folio.shouldPersist() && folio.getInstalledVersion() <= -1) {
                                // not meant to be kept and not installed, so drop it from the database
                                folio.unpersist();
                            } else {
                                _folios.put(folio.getId(), folio);
                            }
                        }
                    } catch (SQLException e) {
                        DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                    }
                }
            }
        }
        return _folios;
    }

    /**
     * Returns the signal-enabled Map of Subscriptions that are associated with this Library
     *
     * @return A signal-enabled Map of Subscriptions
     */
    public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions() {
        return _getSubscriptions();
    }

    private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions() {
        synchronized (_haveLoadedSubscriptions) {
            // As with folios, the flag is set first, so a database error leaves subscriptions
            // unloaded for the rest of this instance's life.
            if (!_haveLoadedSubscriptions.getAndSet(true)) {
                try {
                    synchronized (LibraryModel.this) {
                        for (Subscription subscription : Subscription.getDao()) {
                            _subscriptions.put(subscription.getHashKey(), subscription);
                        }
                        // Recomputes the active subscription as soon as stored subscriptions are
                        // in the map.
                        refreshIsCurrentlySubscribed();
                    }
                } catch (SQLException e) {
                    DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                }
            }
        }
        return _subscriptions;
    }

    /**
     * Returns the signal that will dispatch when LibraryModel data has changed
     *
     * @return A library data-changed signal
     */
    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * Adds the specified list of Folios to the library
     *
     * @param modificationKey The key ensuring authorization of changing the library
     * @param folios          The list of Folios to add to the library
     */
    public void addFolios(ModificationKey modificationKey, List<Folio> folios) {
        // Only the holder of the current library key, given to the running state-changing
        // operation, may add folios.
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
        try {
            // Collecting into a map first means later duplicates by id win, and the shared map is
            // changed in a single putAll.
            Map<String, Folio> map = new HashMap<String, Folio>();
            for (Folio folio : folios) {
                map.put(folio.getId(), folio);
            }
            SignalingHashMap<String, Folio> hashMap = _getFolios();
            synchronized (LibraryModel.this) {
                hashMap.putAll(map);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    /**
     * Removes all of the specified Folios from the library
     *
     * @param modificationKey The key ensuring authorization of changing the library
     * @param folios          The list of Folios to be removed
     */
    public void removeFolios(ModificationKey modificationKey, List<Folio> folios) {
        // A caller without the library key may still remove folios if every one of them accepts
        // the key; an empty list fails this check.
        boolean valid = validateKey(modificationKey);
        if (!valid) {
            // without the library key, every folio has to accept the key
            for (Folio folio : folios) {
                valid = folio.validateKey(modificationKey);
                if (!valid) {
                    break;
                }
            }
        }
        if (!valid) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
        try {
            List<String> list = new ArrayList<String>();
            for (Folio folio : folios) {
                list.add(folio.getId());
            }
            SignalingHashMap<String, Folio> hashMap = _getFolios();
            synchronized (LibraryModel.this) {
                hashMap.removeAll(list);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    public void addSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions) {
        // Only the holder of the current library key may add subscriptions.
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
        Map<Subscription.SubscriptionHashKey, Subscription> map = new HashMap<Subscription.SubscriptionHashKey, Subscription>();
        for (Subscription subscription : subscriptions) {
            map.put(subscription.getHashKey(), subscription);
        }
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> hashMap = _getSubscriptions();
        synchronized (LibraryModel.this) {
            hashMap.putAll(map);
            // Adding may introduce a subscription without an end date, so the active subscription
            // is recomputed under the same lock.
            refreshIsCurrentlySubscribed();
        }
    }

    public void removeSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions) {
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
        List<Subscription.SubscriptionHashKey> list = new ArrayList<Subscription.SubscriptionHashKey>();
        for (Subscription subscription : subscriptions) {
            list.add(subscription.getHashKey());
        }
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> hashMap = _getSubscriptions();
        synchronized (LibraryModel.this) {
            hashMap.removeAll(list);
            // Removing the active subscription must clear it, so subscription state is recomputed
            // here as well.
            refreshIsCurrentlySubscribed();
        }
    }

    /**
     * Starts an update of the library
     *
     * @return A LibraryUpdate object that may be used to track progress of the update, or null if it could not be started
     */
    public LibraryUpdate update() {
        // Returns null rather than queueing when another state-changing operation is running.
        if (getCurrentStateChangingOperation() != null) {
            return null;
        }
        LibraryUpdate update = _operationFactory.createUpdate(this);
        try {
            update.start(_executor);
        } catch (Operation.DoubleStartException e) {
            DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            update = null;
        }
        return update;
    }

    /**
     * Signs the library and it's users in.
     *
     * @param username The username
     * @param password The password
     * @return A SignIn Operation that may be used to track the continued success/failures of signing in
     */
    public SignIn signIn(String username, String password) {
        if (getCurrentStateChangingOperation() != null) {
            return null;
        }
        // The third argument is passed as null here.
        SignIn signIn = _operationFactory.createSignIn(username, password, null);
        try {
            signIn.start(_executor);
        } catch (Operation.DoubleStartException e) {
            DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            signIn = null;
        }
        return signIn;
    }

    /**
     * Signs the library out.  A running library update is cancelled first and the sign out follows once it has
     * been removed; in that case null is returned.
     *
     * @return A SignOut Operation object that may be used to track the progress of the Sign Out operation, or null
     */
    public SignOut signOut() {
        Operation<?> currentOperation = getCurrentStateChangingOperation();
        SignOut signOut;

        if (currentOperation == null) {
            signOut = _signOut();
        } else {
            signOut = null;
            // Only a running library update is cancelled and chained; any other running operation
            // makes sign out a no-op that returns null.
            if (currentOperation instanceof LibraryUpdate) {
                ((LibraryUpdate) currentOperation).getRemovedSignal().addOnce(_chainedSignOutHandler);
                currentOperation.cancel();
            }
        }
        return signOut;
    }

    private SignOut _signOut() {
        // Checked again because the chained handler calls this after the update is removed, when
        // another operation may already have started.
        if (getCurrentStateChangingOperation() != null) {
            return null;
        }
        SignOut signOut = _operationFactory.createSignOut();
        try {
            signOut.start(_executor);
        } catch (Operation.DoubleStartException e) {
            DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            signOut = null;
        }
        return signOut;
    }

    /**
     * Verifies that a purchase of a subscription is owned by the library user.
     *
     * @param productId The productId that the subscribe was made for.
     * @param purchaseResponse The response returned for the purchase.
     * @return A Subscribe Operation object that may be used to track the progress of the Subscribe operation.
     */
    public Subscribe subscribe(String productId, PurchasingService.PurchaseResponse purchaseResponse) {
        if (getCurrentStateChangingOperation() != null) {
            return null;
        }
        Subscribe subscribe = _operationFactory.createSubscribe(this, productId, purchaseResponse);
        try {
            subscribe.start(_executor);
        } catch (Operation.DoubleStartException e) {
            // Unlike the other operations, the Subscribe is returned even when starting it failed.
            DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
        }
        return subscribe;
    }

    /**
     * Checks to ensure the provided ModificationKey may modify the library
     *
     * @param modificationKey The key
     * @return true if the provided modification key matches that needed to modifiy the library, false otherwise
     */
    public synchronized boolean validateKey(ModificationKey modificationKey) {
        // Compares by reference, so an equal but different key instance never validates.
        return modificationKey == _modificationKey;
    }

    /**
     * Returns the current operation that makes state-changing calls on the library or null when there are none
     *
     * @return The current state-changing Operation defined for the library or null
     */
    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    @Override
    public synchronized void registerOperation(Operation<?> operation) {
        List<PropertyChange<LibraryModel>> changedList = null;
        if (operation.isStateChanging()) {
            if (_currentStateChangingOperation != null) {
                // A second state-changing operation is rejected, so callers must check
                // getCurrentStateChangingOperation first.
                throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
            }
            _currentStateChangingOperation = operation;
            // Only a state-changing operation receives the key, which is what lets it modify the
            // library while it runs.
            _currentStateChangingOperation.provideKey(_modificationKey);
            changedList = PropertyChange.createList(LibraryModel.this, "currentStateChangingOperation", null, _currentStateChangingOperation);
        }
        _currentOperations.put(operation.getId(), operation);
        if (changedList != null) {
            // Dispatched after the operation is recorded, while the model lock is still held.
            _changedSignal.dispatch(changedList);
        }
    }

    @Override
    public synchronized void operationComplete(Operation<?> operation) {
        _currentOperations.remove(operation.getId());
        if (_currentStateChangingOperation == operation) {
            // Clearing the operation and replacing the key together means nothing left over from
            // the finished operation can modify the library.
            _currentStateChangingOperation = null;
            // Replace the ModificationKey so the old one no longer validates
            _modificationKey = new ModificationKey();
            List<PropertyChange<LibraryModel>> changedList = PropertyChange.createList(LibraryModel.this, "currentStateChangingOperation", operation, null);
            _changedSignal.dispatch(changedList);
        }
    }

    /**
     * Returns the date of the most recently downloaded library update
     *
     * @return The date of the most recent library update
     */
    public synchronized String getServerLastModifiedDate() {
        return _serverLastModifiedDate;
    }

    /**
     * Sets the date of the most recently downloaded library update
     *
     * @param modificationKey The ModificationKey that ensures ownership to modify the library
     * @param date            The data of the most recently downloaded library update
     */
    public void setServerLastModifiedDate(ModificationKey modificationKey, String date) {
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
        synchronized (LibraryModel.this) {
            _serverLastModifiedDate = date;
        }
    }

    /**
     * Returns true when the user for this library is signed in or false for a shared/guest user.
     *
     * @return True when the user for this library is signed in or false for a shared/guest user.
     */
    public boolean isSignedIn() {
        return _authenticationProvider.isAuthenticated();
    }

    /**
     * Returns true when the user for this Library is currently subscribed and false otherwise.
     *
     * @return True when the user for this Library is currently subscribed and false otherwise.
     */
    public boolean isCurrentlySubscribed() {
        // Forces a lazy load, so the active subscription is known before it is read.
        if (!_haveLoadedSubscriptions.get()) {
            _getSubscriptions();
        }
        return _activeSubscription != null;
    }

    private void refreshIsCurrentlySubscribed() {
        boolean validationChanged = false;
        boolean isCurrentlySubscribed = false;
        // Taken before the model lock so that a first load can complete and call back into this
        // method.
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
        synchronized (LibraryModel.this) {
            // the first subscription without an end date is the active one
            for (Subscription subscription : subscriptions.values()) {
                if (subscription.getEndDate() == null) {
                    isCurrentlySubscribed = true;
                    // Moves the change listener from the old active subscription to the new one,
                    // so only the active one is watched.
                    if (_activeSubscription != subscription) {
                        validationChanged = _activeSubscription == null;
                        if (_activeSubscription != null) {
                            _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                        }
                        _activeSubscription = subscription;
                        _activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
                    }
                    break;
                }
            }
            if (!isCurrentlySubscribed) {
                if (_activeSubscription != null) {
                    _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                    _activeSubscription = null;
                    validationChanged = true;
                }
            }
        }
        // Dispatched outside the lock; the old value is assumed to be the opposite of the new one.
        if (validationChanged) {
            _changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isCurrentlySubscribed", !isCurrentlySubscribed, isCurrentlySubscribed));
        }
    }

    /**
     * Each database error stops persisting at the point of failure; subscriptions are written
     * before folios.
     */
    public void persist() {
        try {
            SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
            for (Subscription subscription : subscriptions.values()) {
                subscription.persist();
            }

            SignalingHashMap<String, Folio> folios = _getFolios();
            for (Folio folio : folios.values()) {
                folio.persist();
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database");
        }
    }
}
