/*
 * Builds one string across its calls, placing a comma only before the second and later parts;
 * example: ("A","1") then ("B","2") gives "A=1,B=2".
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

/**
 * Writes a distinguished name as name=value parts joined by ",".
 */
public class DistingushedNamePrinter
{

    private StringBuffer _buffer = new StringBuffer();

    public void print( String name, String value )
    {
        if( _buffer.length() > 0 ) _buffer.append( ',' );
        _buffer.append( name ).append( '=' ).append( value );
    }

    public String toString()
    {
        return _buffer.toString();
    }

}
