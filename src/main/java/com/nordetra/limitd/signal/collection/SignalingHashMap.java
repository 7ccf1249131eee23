/*
 * A HashMap that dispatches the affected values on an add or remove signal after each change,
 * batching multi-entry operations into one dispatch. Only values are sent, never keys. The signals
 * come from the static factory in field initializers, so that factory must be injected before
 * construction.
 */
package com.nordetra.limitd.signal.collection;

import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V>
{
    private static final long serialVersionUID = 6199928296346095212L;

    @Inject static SignalFactory _signalFactory;
    
    protected final SignalFactory.SignalImpl<List<V>> _addSignal = _signalFactory.createSignal();
    protected final SignalFactory.SignalImpl<List<V>> _removeSignal = _signalFactory.createSignal();
    
    @Override
    public void clear()
    {
        List<V> list = new ArrayList<V>(values());
        super.clear();
        
        if (!list.isEmpty())
            _removeSignal.dispatch(list);
    }
    
    @Override
    public V put(K key, V value)
    {
        // Every put dispatches, including one that replaces an existing key; the replaced value is
        // returned to the caller but not sent on the remove signal.
        V container = super.put(key, value);
        
        List<V> list = new ArrayList<V>();
        list.add(value);
        _addSignal.dispatch(list);
        
        return container;
    }
    
    @Override
    public void putAll(Map<? extends K, ? extends V> map)
    {
        for (Map.Entry<? extends K, ? extends V> entry :  map.entrySet())
        {
            // super.put is called so the overridden put does not dispatch per entry; a single
            // dispatch of all the argument's values follows the loop.
            super.put(entry.getKey(), entry.getValue());
        }
        
        if (!map.isEmpty())
            _addSignal.dispatch(new ArrayList<V>(map.values()));
    }
    
    @Override
    public V remove(Object objectKey)
    {
        V container = super.remove(objectKey);
        
        // An absent key and a key mapped to null both return null here, so neither case
        // dispatches.
        if (container != null)
        {
            List<V> list = new ArrayList<V>();
            list.add(container);
            _removeSignal.dispatch(list);
        }
        
        return container;
    }
    
    public void removeAll(List<? extends K> keys)
    {
        List<V> list = new ArrayList<V>();
        
        for (K key : keys)
        {
            V container = super.remove(key);
            
            if (container != null)
                list.add(container);
        }
        
        if (!list.isEmpty())
            _removeSignal.dispatch(list);
    }
    
    @Override
    public Signal<List<V>> getAddSignal()
    {
        return _addSignal;
    }
    
    @Override
    public Signal<List<V>> getRemoveSignal()
    {
        return _removeSignal;
    }
    
    // Returns a plain HashMap copy, which carries the entries but not the signals.
    public Map<K, V> clone()
    {
        return new HashMap<K, V>(this);
    }
}
