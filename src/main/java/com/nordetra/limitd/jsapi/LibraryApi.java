/*
 * Exposes the library's folio collection to the page under libraryService. On first activation it
 * subscribes to the model's add and remove signals and to each existing folio, then returns a
 * snapshot of all folios as the init message. After that, added folios are sent as an add list and
 * removed ones as a remove list of ids on folioMap, while changes to a single folio go to
 * folioMap['id']. init must run before the handlers are added to the signals, because init creates
 * them.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService 
{
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;
    
    private LibraryModel _libraryModel = null;
    
    @Inject
    LibraryApi(LibraryModel libraryModel)
    {
        super();
        _libraryModel = libraryModel;
    }
    
    @Override
    public String getName()
    {
        return "libraryService";
    }
    
    @Override
    public JSONObject onActivate()
    {
        init();
        
        SignalingMap<String, Folio> map = _libraryModel.getFolios();
        if (map != null)
        {       
            // If the model has no folio map at activation, nothing is subscribed, and since
            // onActivate runs once, later additions are never reported.
            map.getAddSignal().add(_folioAddedHandler);
            map.getRemoveSignal().add(_folioRemovedHandler);
            
            for (Folio f : map.values())
            {
                // Folios already in the map are hooked here, because the add handler only sees
                // folios added after this point.
                addFolioSignals(f);
            }
        }
        
        return super.onActivate();
    }
    
    @Override
    protected JSONObject getInitJson() 
    {       
        // Result shape: {"path":"libraryService","update":{"folioMap":[folio, ...]}}; a null map
        // yields an empty folioMap array.
        JSONObject initializeJson = null;
        try
        {
            initializeJson = new JSONObject();
            initializeJson.put("path", getName());
            
            JSONObject update = new JSONObject();
            
            JSONArray folios = new JSONArray();
            
            SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
            Map<String, Folio> localFolios = folioMap != null ? folioMap.clone() : null;
            
            if (localFolios != null)
            {
                for (Folio f : localFolios.values())
                {
                    JSONObject folioJson = getFolioJson(f);
                    folios.put(folioJson);
                }
            }
            
            update.put("folioMap", folios);
            
            initializeJson.put("update", update);

        } 
        catch (JSONException e) 
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A null result is left out of the mediator's init batch.
            initializeJson = null;
        }
        
        return initializeJson;
    }
    
    @Override
    protected void init() 
    {
        super.init();
        
        _folioAddedHandler = new Signal.Handler<List<Folio>>()
        {

            @Override
            public void onDispatch(List<Folio> folios) 
            {
                onFolioAdded(folios);
            }
            
        };
        
        _folioRemovedHandler = new Signal.Handler<List<Folio>>()
        {

            @Override
            public void onDispatch(List<Folio> folios) 
            {
                onFolioRemoved(folios);
            }
            
        };
    }

    @Override
    protected void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException
    {
        JSONObject update = new JSONObject();
        update.put("update", folioJson);
        // Example: folio id 42 gives path libraryService.folioMap['42'] and payload {"update":
        // folioJson}; sendJsonUpdate then adds the path key to that payload.
        sendUpdate(update, "folioMap['" + folio.getId() + "']");
    }
    
    private void sendFolioMapUpdate(JSONObject folioMapJson) throws JSONException
    {
        sendUpdate(folioMapJson, "folioMap");
    }
    
    private void onFolioAdded(List<Folio> folios)
    {
        try 
        {
            JSONObject folioMapJson = new JSONObject();
            JSONArray addArray = new JSONArray();
            for (Folio f : folios)
            {
                // An exception partway through leaves the earlier folios hooked but sends no add
                // message for any of them.
                addFolioSignals(f);
                JSONObject folioJson = getFolioJson(f);
                addArray.put(folioJson);
            }
            
            // Sent as {"add":[...]} to libraryService.folioMap; an empty list still sends an empty
            // array.
            folioMapJson.put("add", addArray);
            
            sendFolioMapUpdate(folioMapJson);
            
        } 
        catch (JSONException e) 
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
    
    private void onFolioRemoved(List<Folio> folios)
    {
        try 
        {
            JSONObject folioMapJson = new JSONObject();
            JSONArray removeArray = new JSONArray();
            for (Folio f : folios)
            {
                removeFolioSignals(f);
                // Only ids are sent for removals, as {"remove":["id1","id2"]}.
                removeArray.put(f.getId());
            }
            
            folioMapJson.put("remove", removeArray);
            
            sendFolioMapUpdate(folioMapJson);
            
        } 
        catch (JSONException e) 
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
