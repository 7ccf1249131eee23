/*
 * Read-only view of a map plus add and remove signals that carry the affected values;
 * SignalingHashMap implements it, and its clone returns an ordinary map copy.
 */
package com.nordetra.limitd.signal.collection;

import com.nordetra.limitd.signal.Signal;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SignalingMap<K, V>
{
    public int size();
    public boolean isEmpty();
    public boolean containsKey(Object objectKey);
    public boolean containsValue(Object value);
    public V get(Object objectKey);
    public Set<K> keySet();
    public Collection<V> values();
    public Map<K, V> clone();
    
    public Signal<List<V>> getAddSignal();
    public Signal<List<V>> getRemoveSignal();
}
