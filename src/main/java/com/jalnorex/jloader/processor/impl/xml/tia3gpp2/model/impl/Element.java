package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IElement;

import java.util.HashMap;
import java.util.Map;

/**
 * An element with named attributes; an attribute it lacks is looked up in its parent.
 */
public class Element implements IElement
{

    private IElement _parent;
    private Map      _attributes = new HashMap();

    public Element( IElement parent )
    {
        _parent = parent;
    }

    public void addAttribute( String name, String value )
    {
        _attributes.put( name, value );
    }

    public String getAttribute( String name )
    {
        String value = (String)_attributes.get( name );
        if( value == null && _parent != null ) value = _parent.getAttribute( name );
        return value;
    }

}
