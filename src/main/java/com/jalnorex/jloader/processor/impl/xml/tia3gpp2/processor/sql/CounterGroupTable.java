package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql;

import java.util.List;

/**
 * A table that a counter group loads into, with its columns in configured order.
 */
public class CounterGroupTable
{

    private String _tableName;
    private List   _columns;
    private String _keyColumns;
    private String _postLoadProc;

    public CounterGroupTable( String tableName, List columns, String keyColumns, String postLoadProc )
    {
        _tableName = tableName;
        _columns = columns;
        _keyColumns = keyColumns;
        _postLoadProc = postLoadProc;
    }

    public String getTableName()
    {
        return _tableName;
    }

    public List getColumns()
    {
        return _columns;
    }

    /** comma-separated column names, or null */
    public String getKeyColumns()
    {
        return _keyColumns;
    }

    /** procedure to call once the table got rows, or null */
    public String getPostLoadProc()
    {
        return _postLoadProc;
    }

}
