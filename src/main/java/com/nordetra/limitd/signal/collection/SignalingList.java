/*
 * Read-only view of a list that also exposes add, remove and reorder signals, each carrying a list
 * of the affected elements.
 */
package com.nordetra.limitd.signal.collection;

import com.nordetra.limitd.signal.Signal;

import java.util.List;

public interface SignalingList<E> extends Iterable<E>
{
    public int size();
    public E get(int index);
    public <T> T[] toArray(T[] array);
    
    public Signal<List<E>> getAddSignal();
    public Signal<List<E>> getRemoveSignal();
    public Signal<List<E>> getReorderSignal();
}
