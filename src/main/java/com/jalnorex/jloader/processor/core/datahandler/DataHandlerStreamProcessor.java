/*
 * Abstract base for processors that load one file at a time: prepare starts an entry, process
 * reads its stream, and complete ends it and returns its error count. prepareLogging resets the
 * per-entry state (error count, timestamp, DN), which subclasses and collaborators then update
 * through the setters. configureDataHandler opens a connection with auto-commit off and wraps it
 * in an SqlDataHandler. registerFileLoadEvent records the outcome on that same connection, commits
 * and closes it, so it is the last database step of an entry. setProcessorConfiguration must run
 * before either of these.
 */
package com.jalnorex.jloader.processor.core.datahandler;

import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.processor.core.api.IFileDecode;
import com.jalnorex.jloader.processor.core.model.ProcessorConfiguration;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IDataHandlerEnv;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IDistinguishedName;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl.CounterGroupDictionary;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl.DataModelFactory;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl.DistinguishedName;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.PostLoadProcedureDAO;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.SqlDataHandler;

import java.io.File;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;

/**
 * Base of the processors that load a file stream through an SqlDataHandler: prepare() an entry,
 * process() its stream, then complete() it. Keeps the entry's state and its database connection.
 */
public abstract class DataHandlerStreamProcessor implements IDataHandlerEnv
{

    /**
     * The entry name exactly as passed in; baseEntryName holds the same name without folders or
     * its last extension.
     */
    protected String                 entryName;
    protected String                 baseEntryName;
    /**
     * Built by configureDataHandler from _counterGroupDictionary, which must already be set when
     * that method runs.
     */
    protected SqlDataHandler         _dataHandler;
    protected CounterGroupDictionary _counterGroupDictionary;
    protected DataModelFactory       _modelFactory;

    private ProcessorConfiguration _configuration;
    private Connection             _connection;
    private String                 _fileType;
    private Date                   _fileTstamp;
    private DistinguishedName      _fileDN;
    /**
     * Counts the failures of the current entry and is reset to zero by prepareLogging.
     */
    private int                    _totalErrorCount;

    public ProcessorConfiguration getProcessorConfiguration()
    {
        return _configuration;
    }

    public void setProcessorConfiguration( ProcessorConfiguration configuration )
    {
        _configuration = configuration;
    }

    public abstract void prepare( String archiveName, String entryName ) throws JLoaderException;

    public abstract void process( Reader reader ) throws JLoaderException;

    /** returns the entry's error count */
    public abstract int complete() throws JLoaderException;

    /** Starts the state of a new entry; its DN is NODE=<file name without folders and extension>. */
    protected void prepareLogging( String archiveName, String entryName )
    {
        this.entryName = entryName;
        baseEntryName = new File( entryName ).getName();
        // The test is > 0 rather than >= 0, so a name that only begins with a dot, such as ".cfg",
        // stays whole.
        if( baseEntryName.lastIndexOf( '.' ) > 0 )
            baseEntryName = baseEntryName.substring( 0, baseEntryName.lastIndexOf( '.' ) );
        _totalErrorCount = 0;
        // Cleared so that a timestamp from the previous entry never carries over.
        _fileTstamp = null;
        _fileDN = new DistinguishedName();
        // Example: "in/a.b.xml" gives the base name "a.b", which prints as "NODE=a.b".
        _fileDN.add( "NODE", baseEntryName );
    }

    public void setFileType( String fileType )
    {
        _fileType = fileType;
    }

    public String getFileType()
    {
        return _fileType;
    }

    public void setFileTstamp( Date tstamp )
    {
        _fileTstamp = tstamp;
    }

    public Date getFileTstamp()
    {
        return _fileTstamp;
    }

    public IDistinguishedName getFileDN()
    {
        return _fileDN;
    }

    public void incrementTotalErrorCount()
    {
        _totalErrorCount++;
    }

    public int getTotalErrorCount()
    {
        return _totalErrorCount;
    }

    protected void configureDataModelFactory()
    {
        _modelFactory = new DataModelFactory();
    }

    /** Opens the connection of property "jdbc-url" and makes the data handler with it. */
    protected void configureDataHandler() throws JLoaderException
    {
        // Created before connecting, so a missing or bad DAO class fails before any connection is
        // opened.
        PostLoadProcedureDAO postLoadDAO =
            (PostLoadProcedureDAO)_configuration.createInstance( "post-load-procedure-dao-class" );
        try
        {
            _connection = DriverManager.getConnection( _configuration.getProperty( "jdbc-url" ) );
            // With auto-commit off, rows stay uncommitted until SqlDataHandler.complete or
            // registerFileLoadEvent commits them.
            _connection.setAutoCommit( false );
        }
        catch( SQLException e )
        {
            throw new JLoaderException( "Cannot connect to the database: " + e.getMessage(), e );
        }
        // The handler shares this connection, so closing it in registerFileLoadEvent ends the
        // handler's use of it too.
        _dataHandler = new SqlDataHandler( _connection, _counterGroupDictionary, postLoadDAO );
    }

    /** Registers the outcome through the "file-decode-class", then commits and closes the connection. */
    protected void registerFileLoadEvent( String archiveName, String elementType, IDistinguishedName dn,
                                          String fileType, Date tstamp, int errCount ) throws JLoaderException
    {
        // A JLoaderException thrown by the decode passes through unchanged; only an SQLException
        // from the commit is wrapped.
        try
        {
            // A new decode instance is created and configured on every call.
            IFileDecode fileDecode = (IFileDecode)_configuration.createInstance( "file-decode-class" );
            fileDecode.configure( _configuration );
            fileDecode.registerFileLoadEvent( _connection, archiveName, elementType, dn, fileType, tstamp, errCount );
            _connection.commit();
        }
        catch( SQLException e )
        {
            throw new JLoaderException( "Cannot register the file load event: " + e.getMessage(), e );
        }
        finally
        {
            // The connection is closed whether registration succeeded or not, so any later
            // database work needs a new connection from configureDataHandler.
            try { _connection.close(); }
            catch( SQLException e ) {
                // ignore
            }
        }
    }

}
