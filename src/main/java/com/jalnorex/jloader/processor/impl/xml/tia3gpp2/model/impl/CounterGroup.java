/*
 * A counter group element that keeps its counter names and indexes in two maps, one for each
 * direction, which addCounterInfo fills together. Any attribute the group lacks falls back to its
 * parent element.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterGroup;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IElement;

import java.util.HashMap;
import java.util.Map;

public class CounterGroup extends Element implements ICounterGroup
{

    private String _counterGroupName;
    private Map    _counterNames = new HashMap();
    private Map    _counterIndexes = new HashMap();

    public CounterGroup( IElement parent )
    {
        super( parent );
    }

    public String getCounterGroupName()
    {
        return _counterGroupName;
    }

    public void setCounterGroupName( String name )
    {
        _counterGroupName = name;
    }

    /**
     * Adding a name or an index again overwrites that entry in one map but leaves the old entry in
     * the other. Example: ("a",1) then ("b",1) leaves getCounterIndex("a") at 1, while
     * getCounterName(1) returns "b".
     */
    public void addCounterInfo( String name, int index )
    {
        _counterNames.put( Integer.valueOf( index ), name );
        _counterIndexes.put( name, Integer.valueOf( index ) );
    }

    public String getCounterName( int index )
    {
        return (String)_counterNames.get( Integer.valueOf( index ) );
    }

    /** -1 when the group has no counter of that name */
    public int getCounterIndex( String name )
    {
        Integer index = (Integer)_counterIndexes.get( name );
        return index == null ? -1 : index.intValue();
    }

}
