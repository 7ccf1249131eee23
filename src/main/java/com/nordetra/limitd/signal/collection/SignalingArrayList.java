/*
 * An ArrayList that reports its own changes: each successful mutation is followed by a dispatch on
 * the add or remove signal, carrying a list of the affected elements, and listeners reach these
 * signals through the SignalingList getters. The three signals are built in field initializers
 * from a static factory, so the static injection must have set that factory before any instance is
 * constructed. Each dispatch happens after the underlying ArrayList call has returned, so
 * listeners see the list already changed.
 */
package com.nordetra.limitd.signal.collection;

import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class SignalingArrayList<E> extends ArrayList<E> implements SignalingList<E>
{
    private static final long serialVersionUID = 4281171889657403472L;
    
    @Inject static SignalFactory _signalFactory;
    
    protected final SignalFactory.SignalImpl<List<E>> _addSignal = _signalFactory.createSignal();
    protected final SignalFactory.SignalImpl<List<E>> _removeSignal = _signalFactory.createSignal();
    protected final SignalFactory.SignalImpl<List<E>> _reorderSignal = _signalFactory.createSignal();
    
    public boolean add(E object)
    {
        boolean hasChanged = super.add(object);
        
        if (hasChanged)
        {
            List<E> list = new ArrayList<E>();
            list.add(object);
            _addSignal.dispatch(list);
        }
        
        return hasChanged;
    }
    
    public void add(int location, E object)
    {
        // ArrayList throws on an index outside 0..size before anything is dispatched; otherwise
        // this void add always dispatches.
        super.add(location, object);
        
        List<E> list = new ArrayList<E>();
        list.add(object);
        _addSignal.dispatch(list);
    }
    
    @SuppressWarnings("unchecked")
    public boolean addAll(Collection<? extends E> collection)
    {
        boolean hasChanged = super.addAll(collection);
        
        if (hasChanged)
        {
            // The dispatched list copies the argument, not this list, so it holds exactly the
            // elements appended, in the argument's iteration order.
            List<E> list = new ArrayList<E>(collection);
            _addSignal.dispatch(list);
        }
        
        return hasChanged;
    }
    
    @SuppressWarnings("unchecked")
    public boolean addAll(int index, Collection<? extends E> collection)
    {
        boolean hasChanged = super.addAll(index, collection);
        
        if (hasChanged)
        {
            List<E> list = new ArrayList<E>(collection);
            _addSignal.dispatch(list);
        }
        
        return hasChanged;
    }
    
    @Override
    public void clear()
    {
        if (!isEmpty())
        {
            // The copy is taken before super.clear() so listeners still receive every removed
            // element; an empty list skips both steps and dispatches nothing.
            @SuppressWarnings("unchecked")
            List<E> list = (List<E>) clone();
            super.clear();
            _removeSignal.dispatch(list);
        }
    }
    
    @Override
    public E remove(int location)
    {
        List<E> list = new ArrayList<E>();
        E object = super.remove(location);
        
        list.add(object);
        _removeSignal.dispatch(list);
        
        return object;
    }
    
    @Override
    public boolean remove(Object object)
    {
        boolean hasChanged = super.remove(object);
        
        if (hasChanged)
        {
            @SuppressWarnings("unchecked")
            List<E> list = new ArrayList<E>();
            list.add((E) object);
            _removeSignal.dispatch(list);
        }
        
        return hasChanged;
    }
    
    public boolean removeAll(Collection<?> collection)
    {
        // Removed elements are found by copying the current contents and keeping those in the
        // argument, so duplicates count: removing [a] from [a, b, a] dispatches [a, a].
        List<E> removed = new ArrayList<E>(this);
        removed.retainAll(collection);
        boolean hasChanged = super.removeAll(collection);
        
        if (hasChanged)
        {
            _removeSignal.dispatch(removed);
        }
        
        return hasChanged;
    }
    

    @Override
    public Signal<List<E>> getAddSignal() {
        return _addSignal;
    }
    
    @Override
    public Signal<List<E>> getRemoveSignal() {
        return _removeSignal;
    }
    
    @Override
    public Signal<List<E>> getReorderSignal() {
        return _reorderSignal;
    }
}
