/*
 * Holds the tables of one counter group version in configured order, plus a map from counter name
 * to column across all of those tables, built once in the constructor.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The tables of one counter group version.
 */
public class CounterGroupMapping
{

    private List _tables;
    private Map  _recordColumnMap = new HashMap();

    public CounterGroupMapping( List tables )
    {
        _tables = tables;
        for( Iterator iter = tables.iterator(); iter.hasNext(); )
        {
            Iterator columns = ((CounterGroupTable)iter.next()).getColumns().iterator();
            while( columns.hasNext() )
            {
                CounterGroupColumn column = (CounterGroupColumn)columns.next();
                // When two tables take the same counter, the map keeps the column of the later
                // table.
                _recordColumnMap.put( column.getCounterName(), column );
            }
        }
    }

    public Iterator getTableIterator()
    {
        return _tables.iterator();
    }

    /** counter name to column, over all tables */
    public Map getRecordColumnMap()
    {
        return _recordColumnMap;
    }

}
