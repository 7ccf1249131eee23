package com.nordetra.limitd.library.operation;

import com.google.common.io.CharStreams;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.utils.HttpUtils;
import com.nordetra.limitd.utils.ModificationKey;
import com.nordetra.limitd.utils.UriUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Brings the library in line with the server's folio listing (`folios.json` under the setting
 * Endpoints/Library): a JSON array of {"id", "title", "productId", "manifest"}, where "manifest" is the path
 * of the folio's manifest relative to the endpoint.
 */
public class LibraryUpdate extends Operation<Void> {
    static final String LISTING = "folios.json";

    private final LibraryModel _libraryModel;
    private final SettingsService _settingsService;
    private final HttpUtils _httpUtils;

    public LibraryUpdate(LibraryModel libraryModel, SettingsService settingsService, HttpUtils httpUtils) {
        // The library is the owner, and this operation changes its state.
        super(libraryModel, true);
        _libraryModel = libraryModel;
        _settingsService = settingsService;
        _httpUtils = httpUtils;
    }

    @Override
    protected Void doWork() throws Exception {
        String endpoint = _settingsService.getString("Endpoints/Library");
        HttpURLConnection connection = _httpUtils.createConnection(UriUtils.combinePathParts(endpoint, LISTING),
                null, null, null, null, "GET", 0);
        String listing;
        String lastModified;
        try {
            int responseCode = connection.getResponseCode();
            // A non-2xx result throws before anything is read. Operation.start logs it, and the
            // library is left unchanged.
            if (!HttpUtils.isHttpSuccessful(responseCode)) {
                throw new IOException("The library listing request failed with " + responseCode);
            }
            // The whole body is read as UTF-8 before the connection is closed.
            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            try {
                listing = CharStreams.toString(reader);
            } finally {
                reader.close();
            }
            // The header is null when the server omits it, and it is stored as given.
            lastModified = connection.getHeaderField("Last-Modified");
        } finally {
            connection.disconnect();
        }
        // Malformed JSON throws here, before the library lock is taken and before any folio is
        // touched.
        JSONArray entries = new JSONArray(listing);

        // The folios are loaded before the library lock is taken, as LibraryModel takes its locks in that order.
        _libraryModel.getFolios();
        ModificationKey key = getKey();
        // Under the library's lock a cancel comes either before every change or after all of them.
        synchronized (_libraryModel) {
            if (isCancelled()) {
                return null;
            }
            // Each listed id is removed from this map; what remains are folios the listing no
            // longer names.
            Map<String, Folio> unlisted = _libraryModel.getFolios().clone();
            List<Folio> added = new ArrayList<Folio>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                // A missing key throws and ends the update. Folios already updated in this loop
                // keep their new values, but nothing is added, removed or dated.
                String id = entry.getString("id");
                String title = entry.getString("title");
                String productId = entry.getString("productId");
                // Example: endpoint /lib with manifest f1/manifest.xml gives the contentUrl of
                // f1/manifest.xml under /lib.
                String contentUrl = UriUtils.combinePathParts(endpoint, entry.getString("manifest"));
                Folio folio = unlisted.remove(id);
                if (folio == null) {
                    added.add(new Folio(id, title, productId, contentUrl, true));
                } else {
                    folio.update(title, productId, contentUrl);
                }
            }
            // Installed folios stay although they are listed no more.
            List<Folio> removed = new ArrayList<Folio>();
            for (Folio folio : unlisted.values()) {
                // A version of -1 or lower counts as not installed; 0 or above keeps the folio.
                if (folio.getInstalledVersion() <= -1) {
                    removed.add(folio);
                }
            }
            // Additions, removals and the date all carry the key given through provideKey.
            _libraryModel.addFolios(key, added);
            _libraryModel.removeFolios(key, removed);
            for (Folio folio : removed) {
                folio.unpersist();
            }
            _libraryModel.setServerLastModifiedDate(key, lastModified);
        }
        // Persisted outside the lock, and only when the work was not cancelled.
        _libraryModel.persist();
        return null;
    }
}
