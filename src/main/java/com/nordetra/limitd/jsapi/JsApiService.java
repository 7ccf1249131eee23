/*
 * Base for a named service that several bridge mediators can share. activate records each mediator
 * and returns the init message for its page. processAction dispatches incoming add and call
 * actions to hooks that do nothing unless overridden. Once the service is active, sendUpdate fans
 * each update out to every recorded mediator.
 */
package com.nordetra.limitd.jsapi;

import com.google.common.base.Strings;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsApiService 
{
    /**
     * Set by the first activation across all mediators, so onActivate, and any subscribing a
     * subclass does there, runs once; later mediators get getInitJson only.
     */
    protected boolean _active = false;
    /**
     * Copy-on-write, so sendUpdate can iterate while another mediator is being added; because it
     * is a set, a mediator activated twice still gets each update once.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();
    
    public abstract String getName();
    
    public JSONObject onActivate()
    {
        return getInitJson();
    }
    
    protected abstract JSONObject getInitJson();
    
    /**
     * The init message of a service that sends only its path: {"path": name}.
     */
    protected JSONObject getPathJson()
    {
        try
        {
            return new JSONObject().put("path", getName());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }
    
    public JSONObject activate(JsApiMediator mediator)
    {
        _mediators.add(mediator);
        
        if (!_active)
        {
            _active = true;
            return onActivate();
        }
        else
        {
            return getInitJson();
        }
    }
    
    public void processAction(JsApiAction action)
    {
        if (action.action.equals("add"))
        {
            add(action);
        }
        else if (action.action.equals("call"))
        {
            call(action);
        }
        else
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }
    
    protected void call(JsApiAction action)
    {
        
    }
    
    protected void add(JsApiAction action)
    {
        
    }
    
    protected void sendUpdate(JSONObject update)
    {
        sendUpdate(update, null);
    }
    
    protected void sendUpdate(JSONObject update, String path)
    {
        if (_active)
        {
            String fullPath = getName();
            // Example: name libraryService and path folioMap['7'] give
            // libraryService.folioMap['7']; a null or empty path gives just the name.
            if (!Strings.isNullOrEmpty(path))
                fullPath += "." + path;
            
            for (JsApiMediator mediator : _mediators)
            {
                mediator.sendJsonUpdate(update, fullPath);
            }
        }
    }
}
