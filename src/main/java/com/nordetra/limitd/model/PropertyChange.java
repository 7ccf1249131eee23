/*
 * An immutable record of one property change, holding its source object, the property name, and
 * the old and new values. Folio.update builds lists of these to dispatch on its changed signal.
 */
package com.nordetra.limitd.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One changed property of a source object.
 */
public class PropertyChange<T> {
    public final T source;
    private final String _propertyName;
    public final Object oldValue;
    public final Object newValue;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue) {
        this.source = source;
        _propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Wraps a single change in a one-element ArrayList, the list form that change signals carry.
     */
    public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue) {
        List<PropertyChange<T>> list = new ArrayList<PropertyChange<T>>(1);
        list.add(new PropertyChange<T>(source, propertyName, oldValue, newValue));
        return list;
    }

    public String getPropertyName() {
        return _propertyName;
    }
}
