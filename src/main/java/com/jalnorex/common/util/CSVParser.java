package com.jalnorex.common.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Splits a line into the fields between delimiters; an empty field is kept as "".
 */
public class CSVParser
{

    private char _delimiter;

    public CSVParser( char delimiter )
    {
        _delimiter = delimiter;
    }

    public Iterator parse( String line )
    {
        ArrayList fields = new ArrayList();
        int start = 0;
        int end;
        while( ( end = line.indexOf( _delimiter, start ) ) >= 0 )
        {
            fields.add( line.substring( start, end ) );
            start = end + 1;
        }
        fields.add( line.substring( start ) );
        return fields.iterator();
    }

}
