/*
 * Stores one record's values keyed by counter index; an index that was never set, including -1,
 * reads back as null.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterData;

import java.util.HashMap;
import java.util.Map;

public class CounterData implements ICounterData
{

    private Map _values = new HashMap();

    public void setAttribute( int index, String value )
    {
        _values.put( Integer.valueOf( index ), value );
    }

    public String getAttribute( int index )
    {
        return (String)_values.get( Integer.valueOf( index ) );
    }

}
