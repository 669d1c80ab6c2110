/*
 * Receives the parse events of one entry and writes the counter records through JDBC. For each
 * group, startCounterGroup and then initCounterGroup prepare one INSERT per mapped table. Each
 * endCounterData binds the current record to every statement and adds it to the batch, and
 * endCounterGroup executes the batches and closes the statements. The parallel lists _tables and
 * _statements share indexes and last only from initCounterGroup to endCounterGroup. _loadedTables
 * collects tables across groups until complete runs their post-load procedures and commits.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IArchive;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IArchiveEntry;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterData;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterGroup;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IElement;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl.CounterGroupDictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inserts the records of each counter group into the tables of its mapping, in batches, and runs
 * the post-load procedure of each table that got rows. Entry and element events carry nothing
 * that needs storing.
 */
public class SqlDataHandler
{

    /**
     * Shared with the processor that opened it; this class only commits on it.
     */
    private Connection             _connection;
    private CounterGroupDictionary _dictionary;
    private PostLoadProcedureDAO   _postLoadDAO;

    /**
     * Set by startArchive and passed to every post-load call, so startArchive must run before
     * complete.
     */
    private String        _archiveName;
    private ICounterGroup _counterGroup;
    private ICounterData  _counterData;
    /**
     * Index t here always matches index t in _statements.
     */
    private ArrayList     _tables = new ArrayList();
    private ArrayList     _statements = new ArrayList();
    /** table name to table, for the tables that got rows */
    private Map           _loadedTables = new LinkedHashMap();

    public SqlDataHandler( Connection connection, CounterGroupDictionary dictionary,
                           PostLoadProcedureDAO postLoadDAO )
    {
        _connection = connection;
        _dictionary = dictionary;
        _postLoadDAO = postLoadDAO;
    }

    public void startArchive( IArchive archive )
    {
        _archiveName = archive.getArchiveName();
    }

    public void startEntry( IArchiveEntry entry ) {}

    public void startRootElement( IElement element ) {}

    public void startCounterGroup( ICounterGroup group )
    {
        _counterGroup = group;
    }

    /** Prepares one insert for each table of the group's mapping. */
    public void initCounterGroup() throws JLoaderException
    {
        CounterGroupMapping mapping = _dictionary.findCounterGroupMapping( _counterGroup );
        // A group with no mapping prepares nothing, so its records add no rows and endCounterGroup
        // has nothing to execute.
        if( mapping == null ) return;
        try
        {
            for( Iterator iter = mapping.getTableIterator(); iter.hasNext(); )
            {
                CounterGroupTable table = (CounterGroupTable)iter.next();
                StringBuffer columns = new StringBuffer();
                StringBuffer values = new StringBuffer();
                List tableColumns = table.getColumns();
                for( int i = 0; i < tableColumns.size(); i++ )
                {
                    // Example: columns C1 and C2 of table T give "INSERT INTO T (C1,C2) VALUES
                    // (?,?)".
                    if( i > 0 ) { columns.append( ',' ); values.append( ',' ); }
                    columns.append( ((CounterGroupColumn)tableColumns.get( i )).getColumnName() );
                    values.append( '?' );
                }
                _statements.add( _connection.prepareStatement(
                    "INSERT INTO " + table.getTableName() + " (" + columns + ") VALUES (" + values + ")" ) );
                // Added only after its statement has been prepared, which keeps the two lists
                // aligned.
                _tables.add( table );
            }
        }
        catch( SQLException e )
        {
            throw new JLoaderException( "Error preparing inserts: " + e.getMessage(), e );
        }
    }

    public void startCounterData( ICounterData data )
    {
        _counterData = data;
    }

    /** Adds the record as one row to each table's batch; a counter without a value gives NULL. */
    public void endCounterData() throws JLoaderException
    {
        try
        {
            for( int t = 0; t < _tables.size(); t++ )
            {
                CounterGroupTable table = (CounterGroupTable)_tables.get( t );
                PreparedStatement stmt = (PreparedStatement)_statements.get( t );
                List columns = table.getColumns();
                for( int i = 0; i < columns.size(); i++ )
                {
                    String counterName = ((CounterGroupColumn)columns.get( i )).getCounterName();
                    // A counter the group does not know has index -1, which CounterData reads as
                    // null, so that column gets NULL.
                    String value = _counterData.getAttribute( _counterGroup.getCounterIndex( counterName ) );
                    stmt.setString( i + 1, value == null || value.length() == 0 ? null : value );
                }
                stmt.addBatch();
                // Keyed by table name, so a table is recorded once however many rows it gets, and
                // in the order it first got one.
                _loadedTables.put( table.getTableName(), table );
            }
        }
        catch( SQLException e )
        {
            throw new JLoaderException( "Error adding record: " + e.getMessage(), e );
        }
        _counterData = null;
    }

    /**
     * Drops the current record without adding it to any batch.
     */
    public void discardCurrentCounterData()
    {
        _counterData = null;
    }

    /** Executes the group's batches. */
    public void endCounterGroup() throws JLoaderException
    {
        try
        {
            for( int t = 0; t < _statements.size(); t++ )
                ((PreparedStatement)_statements.get( t )).executeBatch();
        }
        catch( SQLException e )
        {
            throw new JLoaderException( "Error inserting rows: " + e.getMessage(), e );
        }
        finally
        {
            // Statements are closed and the group state is reset even when a batch fails, so the
            // next group starts with empty lists.
            for( int t = 0; t < _statements.size(); t++ )
                WmSqlUtil.close( (PreparedStatement)_statements.get( t ) );
            _statements.clear();
            _tables.clear();
            _counterGroup = null;
        }
    }

    public void endRootElement() {}

    public void endEntry() {}

    public void endArchive() {}

    /** Runs the post-load procedure of each table that got rows, then commits. */
    public void complete() throws JLoaderException
    {
        // Post-load calls run on the same connection before the commit, in the order the tables
        // first got rows; a failing call throws before anything is committed.
        for( Iterator iter = _loadedTables.values().iterator(); iter.hasNext(); )
            _postLoadDAO.call( _connection, _archiveName, (CounterGroupTable)iter.next() );
        try
        {
            _connection.commit();
        }
        catch( SQLException e )
        {
            throw new JLoaderException( "Error committing: " + e.getMessage(), e );
        }
    }

}
