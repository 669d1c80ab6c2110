package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql;

/**
 * A table column and the name of the counter whose value it takes.
 */
public class CounterGroupColumn
{

    private String _columnName;
    private String _counterName;

    public CounterGroupColumn( String columnName, String counterName )
    {
        _columnName = columnName.toUpperCase();
        _counterName = counterName;
    }

    public String getColumnName()
    {
        return _columnName;
    }

    public String getCounterName()
    {
        return _counterName;
    }

}
