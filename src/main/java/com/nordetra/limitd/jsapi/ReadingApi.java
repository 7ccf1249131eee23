/*
 * Exposes the folio currently open in the folio view to the page under readingService. On first
 * activation it hooks the current folio and subscribes to the view model's current-folio change
 * signal. Each change unhooks the old folio, hooks the new one and sends the whole folio again.
 * Edits to the open folio arrive through sendFolioUpdate on currentFolio.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.folioview.model.FolioViewModel;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.signal.ChangeSignalMessage;
import com.nordetra.limitd.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService 
{
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;
    private FolioViewModel _folioViewModel;
    
    @Inject
    public ReadingApi(FolioViewModel folioViewModel)
    {
        super();
        _folioViewModel = folioViewModel;
    }
    
    @Override
    public String getName()
    {
        return "readingService";
    }
    
    @Override
    protected JSONObject getInitJson() 
    {
        JSONObject initializeJson = null;
        
        try
        {
            // Shape: {"path":"readingService","update":{"currentFolio": folio}}. On a
            // JSONException, null is returned and left out of the init batch.
            initializeJson = getFolioUpdateJson(getCurrentFolio());
        } 
        catch (JSONException e) 
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initializeJson = null;
        }
        
        return initializeJson;
    }
    
    @Override
    public JSONObject onActivate()
    {
        // init creates the change handler, so it must run before that handler is added to the
        // signal below.
        init();
       
        Folio currentFolio = getCurrentFolio();
        
        addFolioSignals(currentFolio);
        
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
        
        return super.onActivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException 
    {
        JSONObject update = new JSONObject();
        update.put("update", folioJson);
        // Every folio change goes to the path readingService.currentFolio as {"update":
        // folioJson}.
        sendUpdate(update, "currentFolio");
    }
    
    @Override
    protected void init() 
    {
        super.init();
        
        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>()
        {
            @Override
            public void onDispatch (ChangeSignalMessage<Folio> message)
            {
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio()
    {
        return _folioViewModel.getCurrentFolio();
    }
    
    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio)
    {
        removeFolioSignals(oldFolio);
        
        // A switch to no folio only unhooks the old one, and nothing is sent to the page.
        if (newFolio != null)
        {
           
            addFolioSignals(newFolio);
           
            try
            {
                // No path is given, so the full path is readingService; sendJsonUpdate then
                // overwrites the path key this JSON already holds with that same value.
                sendUpdate(getFolioUpdateJson(newFolio));
            } 
            catch (JSONException e) 
            {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }
    
    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException
    {
        JSONObject initializeJson = new JSONObject();
        initializeJson.put("path", getName());
        
        JSONObject update = new JSONObject();
        
        update.put("currentFolio", getFolioJson(folio));
        
        initializeJson.put("update", update);
        
        return initializeJson;
    }
}
