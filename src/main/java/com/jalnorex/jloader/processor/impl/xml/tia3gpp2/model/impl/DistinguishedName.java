/*
 * Keeps name/value pairs in insertion order and passes them to a printer in that order; the same
 * name may be added more than once.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IDistinguishedName;

import java.util.ArrayList;

/**
 * Ordered name/value parts of a distinguished name.
 */
public class DistinguishedName implements IDistinguishedName
{

    private ArrayList _parts = new ArrayList();

    public void add( String name, String value )
    {
        _parts.add( new String[] { name, value } );
    }

    public void print( DistingushedNamePrinter printer )
    {
        for( int i = 0; i < _parts.size(); i++ )
        {
            String[] part = (String[])_parts.get( i );
            printer.print( part[0], part[1] );
        }
    }

}
