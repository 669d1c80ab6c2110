package com.jalnorex.jloader.processor.vendor.motorola.pdo;

import com.jalnorex.common.util.CSVParser;
import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.common.timer.Stopwatch;
import com.jalnorex.jloader.processor.core.datahandler.DataHandlerStreamProcessor;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IArchive;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IArchiveEntry;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterData;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterGroup;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IElement;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl.CounterGroupDictionary;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.CounterGroupColumn;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.CounterGroupMapping;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.CounterGroupTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads '|'-separated lines whose first field is a counter group name and the rest are counter
 * values. Adjacent lines with the same name go into one counter group.
 */
public class MotoStreamProcessor extends DataHandlerStreamProcessor
{

    private final static Logger _logger = Logger.getLogger(MotoStreamProcessor.class);

    private static final char DELIMITER = '|';

    protected Stopwatch _totalSW;
	protected Stopwatch _processSW;
	protected Stopwatch _batchInsertSW;
	protected Stopwatch _postLoadSW;
	protected Stopwatch _fileLoadSW;

    /** last recognized counter group */
    private ICounterGroup _currentCounterGroup = null;
    private IArchive               _archive;
    private String                 _currentLine;
    private IArchiveEntry          _entry;
    private IElement _element;

    private PDORecordKeyCache _pdoRecordKeyCache = null;

    private int                    _currentLineNumber = 0;


    public MotoStreamProcessor()
    {
    }


    /**
     * Leaves the total stopwatch paused; process() and complete() restart it, so it covers only
     * the time spent in these calls.
     */
    public void prepare( String archiveName,
                         String entryName
                       ) throws JLoaderException
    {
        _logger.info( "Preparing parser for entry: " + entryName );

        prepareLogging( archiveName, entryName );
        createStopwatches();
        _totalSW.start();

        // A fresh cache per entry, so duplicate keys are only detected within one entry.
        _pdoRecordKeyCache = new PDORecordKeyCache();
        _currentLineNumber = 0;
        // A group left open by the previous entry ended with its complete().
        _currentCounterGroup = null;

        String tmpProp = getProcessorConfiguration().getProperty("file-type");
        setFileType( tmpProp );

		// Expects yyyyMMddHHmm; an unparseable value only logs a warning and leaves the file
		// timestamp unset.
		tmpProp = (String)getProcessorConfiguration().getAttributeMap().get( "timestamp" );
		if (tmpProp != null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			try { setFileTstamp( sdf.parse(tmpProp) );  }
			catch (ParseException e) {
				_logger.warn("Warning: " + e.getMessage());
			}

		}


        // complete() sets _dataHandler to null, even when it fails, so each entry after it
        // reconfigures the dictionary and model factory here.
        if( _dataHandler == null )
        {
            _counterGroupDictionary = new CounterGroupDictionary();
            _counterGroupDictionary.configure( getProcessorConfiguration(), archiveName );
            configureDataModelFactory();
        }

        prepareNewArchive( archiveName );

        _totalSW.pause();
        _logger.info( "End prepare " );
    }


    private void prepareNewArchive( String archiveName ) throws JLoaderException
    {

        _logger.info( "prepareNewArchive: Preparing new archive for entry: " + entryName);


		_archive = _modelFactory.createArchive( archiveName );
		_entry   = _modelFactory.createEntry( entryName );
		_element = _modelFactory.createRootElement();

        configureDataHandler();
        _dataHandler.startArchive( _archive );
        _dataHandler.startEntry( _entry );
        _dataHandler.startRootElement( _element );

		// Counter group versions are looked up by this attribute name (see VersionNameDetector);
		// the placeholder is used when no version name is configured.
		String motoPDOVer = getProcessorConfiguration().getProperty("file-type-version-name");
		if(motoPDOVer == null) {
			motoPDOVer = "MOTO_PDO_VER_NOT_DEFINED";
		}
		_element.addAttribute( VersionNameDetector.ATTR_MOTO_PDO_VER, motoPDOVer );

    }



    public void process( Reader reader ) throws JLoaderException
    {
    	_totalSW.start();

        _logger.info( "process: processing entry: " + entryName );
        BufferedReader bReader = new BufferedReader( reader );
        CSVParser parser = new CSVParser( DELIMITER );

        ArrayList keyColumns = null;

        // Read lines until EOF
        while( ( _currentLine = readLine( bReader ) ) != null )
        {
        	// Counts every line read, skipped ones included, so logged numbers match positions in
        	// the file.
        	_currentLineNumber++;

            Iterator fields = parser.parse( _currentLine );

            if( fields.hasNext() )
            {

                String counterGroupName = (String)fields.next();

                // Only process valid CSV rows
                if( counterGroupName == null || counterGroupName.length() <= 0 ) continue;

                // - first token is counter group
                // -- next token is first counter in counter group
                if( _currentCounterGroup != null &&
                    !_currentCounterGroup.getCounterGroupName().equals(counterGroupName) )
                {
                	//
                    // some other counter group found - close existing one
                	//
                    _dataHandler.endCounterGroup();
                    _currentCounterGroup = null;
                }

                if( _currentCounterGroup == null )
                {
                    // start new counterGroup
                    _currentCounterGroup = _modelFactory.createCounterGroup();
                    _dataHandler.startCounterGroup( _currentCounterGroup );

                    // initialize current counter definition
                    _currentCounterGroup.setCounterGroupName( counterGroupName );
                    _modelFactory.initCounterGroup();

                    // add known counter facts to counter group
                    // -- find mapping for group
                    // -- lookup associated counter names and indices
                    Map counterMap = _counterGroupDictionary.getCounterGroupVersion( _currentCounterGroup ).getRecordColumnMap();

                    // Keys must be numeric strings; each key serves as both the counter name and
                    // its column index, and a non-numeric key makes Integer.parseInt throw
                    // NumberFormatException.
                    Iterator iter = counterMap.keySet().iterator();

                    // Computed once per group; null when the group has no mapping or its first
                    // table lists no key columns.
                    keyColumns = getKeyColumnList(
                    		_counterGroupDictionary.findCounterGroupMapping(
                    				_currentCounterGroup) );


                    while( iter.hasNext() )
                    {
                        String counterCode = (String)iter.next();

                        int counterIndex = Integer.parseInt( counterCode );
                        _logger.debug( "counter name: " + counterCode + ", index: " + counterIndex );
                        _currentCounterGroup.addCounterInfo( counterCode, counterIndex );
                    }

                    _dataHandler.initCounterGroup();
                }

                // create counter data
                // -- copy in field values from current line
                addCounterData(counterGroupName, keyColumns, fields);
            }
        }
        _totalSW.pause();
    }

	/**
	 * Builds one record from the remaining fields of a line and, when key columns are configured,
	 * drops it if its key was already seen in this entry.
	 */
	public void addCounterData(String counterGroupName, ArrayList keyColumns, Iterator fields) throws JLoaderException {
		//
		// create counter data
		// -- copy in field values from current line
		//
		String value = null;
		ICounterData currentCounterData = _modelFactory.createCounterData();
		int columnIndex = 1;
		PDORecordKey dup = null;

		PDORecordKey recordKey = new PDORecordKey(counterGroupName);

		while( fields.hasNext() )
		{
		    value = (String)fields.next();

		    // An empty field still advances columnIndex, which is the field's position: fields
		    // "a||b" give a at index 1 and b at index 3, and index 2 stays unset.
		    if( value == null || value.length() <= 0 ) { columnIndex++; continue; }

		    currentCounterData.setAttribute( columnIndex, value );

		    // The first three non-empty values always join the key; later ones join only when
		    // their counter name is a configured key column.
		    if (columnIndex <= 3)
		    {
		    	//
		    	// automatically add primary fields to record key
		    	//
		    	recordKey.appendKey(value);
		    }
		    else if ((keyColumns != null) &&
		    		(keyColumns.contains(_currentCounterGroup.getCounterName(columnIndex)))
		    	)
	    	{
		    	//
		    	// add field to record key
		    	//
		    	recordKey.appendKey(value);
	    	}

		    columnIndex++;
		}


		//save the new key and see if it has been seen already
		dup = _pdoRecordKeyCache.isDuplicate(recordKey);

		// Without key columns a repeated key is still loaded; a rejected record adds to the error
		// count, which marks the file load as failed.
		if ((keyColumns != null) && (dup != null)) {
			_logger.warn("Found duplicate key " + dup + ", line number " +
					_currentLineNumber + " - record will not be loaded");

			//increment error count to cause file load error
			incrementTotalErrorCount();

			_dataHandler.discardCurrentCounterData();
		}
		else {
			//continue with save

			_dataHandler.startCounterData( currentCounterData );
			_dataHandler.endCounterData();
		}

	}



    /**
     * Only the first table of the mapping is consulted. Names are trimmed and upper-cased, then
     * must match a column name exactly, or an exception is thrown. Returns counter names, not
     * column names.
     */
    private ArrayList getKeyColumnList(CounterGroupMapping mapping) throws JLoaderException {

    	ArrayList pdoKeyColumns = null;

    	if (mapping != null) {
			Iterator tableIterator = mapping.getTableIterator();
			if( tableIterator.hasNext() )
			{
				CounterGroupTable table = (CounterGroupTable)tableIterator.next();

				List columns = table.getColumns();

				//custom non-standard behavior if key columns are specified
				String keyColumnCSV = table.getKeyColumns();
				if ((keyColumnCSV != null) && (keyColumnCSV.length() > 0))
				{
					//create duplicate key map and populate with keys
					String [] keyColumnsArray = keyColumnCSV.split(",") ;
					pdoKeyColumns = new ArrayList(keyColumnsArray.length);

					for (int i=0; i < keyColumnsArray.length; i++) {
						String column = keyColumnsArray[i].trim().toUpperCase();

						boolean found = false;
						CounterGroupColumn foundColumn = null;
						for (int colCount=0; colCount < columns.size(); colCount++)
						{
							foundColumn = (CounterGroupColumn)columns.get(colCount);
							if (foundColumn.getColumnName().equals(column)) {
								found = true;
								break;
							}
						}

						if (!found)
							throw new JLoaderException("Invalid key column: " + column);

						pdoKeyColumns.add(foundColumn.getCounterName());
						_logger.info("Added key column: " + column + ", counter: " +
							foundColumn.getCounterName());
					}
				}
			}
    	}

    	return pdoKeyColumns;
	}


	/**
	 * Wraps IOException so stream failures reach callers as JLoaderException.
	 */
	private String readLine( BufferedReader                 bReader ) throws JLoaderException
    {
    	try
    	{
            return bReader.readLine();
        }
        catch( IOException ioe )
        {
            String errMsg = "Error reading input stream: " + ioe.getMessage();
            _logger.error( "readLine: " + errMsg );
            throw new JLoaderException( errMsg, ioe );
        }

    }


	private void createStopwatches() {
		_totalSW = new Stopwatch("TOTAL " + baseEntryName);
		_processSW = new Stopwatch("PROCESS_LINE " + baseEntryName);
		_batchInsertSW = new Stopwatch("BATCHED_INSERT " + baseEntryName);
		_postLoadSW = new Stopwatch("AE_POSTLOAD_PROCEDURE " + baseEntryName);
		_fileLoadSW = new Stopwatch("AE_POSTFILELOAD_PROCEDURE " + baseEntryName);
	}


	private void logStopwatches() {
		_totalSW.log(_logger);
		_processSW.log(_logger);
		_batchInsertSW.log(_logger);
		_postLoadSW.log(_logger);
		_fileLoadSW.log(_logger);
	}

	/**
   	 * Perform final processing to complete processing of a given file stream
   	 *
   	 * @return total errors encountered in processing all file streams
   	 */
   	public int complete()
   		throws JLoaderException
   	{
    	// The finally block releases the data handler and registers the file load event even when
    	// closing the data handler fails. Logging the stopwatches and returning the error count
    	// happen only on success.
    	try
    	{
			_totalSW.start();
            _logger.info("Completing processing of entry " + entryName +
					", timestamp: " + getFileTstamp() +
					", errors: " + getTotalErrorCount() );

            // process() closes a group only when the name changes, so the last group is still open
            // here.
            if( _currentCounterGroup != null )
            {
                // end counter group
                _dataHandler.endCounterGroup();
            }

            // end root element

            _dataHandler.endRootElement();

            // end manifest entry

            _dataHandler.endEntry();

            // end archive

            _dataHandler.endArchive();

            _logger.info( "finalizing - calling post procs for tables with data" );
            _dataHandler.complete();
    	}
    	finally {

            // cleanup resources
            _dataHandler = null;

            _counterGroupDictionary.close();
            _counterGroupDictionary = null;

            // The log name joins archive and entry names, e.g. archive "A" and entry "E" give
            // "A_E.log".
            registerFileLoadEvent( _archive.getArchiveName(),
					   _archive.getArchiveName() + "_" + entryName + ".log",
					   getFileDN(),
					   getFileType(),
					   getFileTstamp(),
					   getTotalErrorCount()
			);
    	}

        logStopwatches();

	    return getTotalErrorCount();
    }


}
