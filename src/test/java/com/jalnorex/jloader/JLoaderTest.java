/*
 * Runs JLoader.main end to end and checks both the per-file summary it prints and the rows it
 * leaves in the database. Before each test, clearTables empties the four tables that the
 * assertions read, using a connection opened from the shipped configuration. pdo writes input
 * files into a per-test temporary folder. run stores a configuration, passes it as the first
 * argument and captures stdout. rows flattens query results into pipe-joined strings, and
 * assertFails expects a JLoaderException whose message contains given text.
 */
package com.jalnorex.jloader;

import com.jalnorex.jloader.common.JLoaderException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs JLoader.main with the shipped configuration (or it with a few properties changed) on files
 * written here, then reads what the run left in MariaDB. Needs sql/jloader_util.sql and sql/pdo.sql
 * loaded.
 */
public class JLoaderTest
{

    /**
     * A fresh folder per test holds both the input files and every stored configuration.
     */
    @Rule public TemporaryFolder _dir = new TemporaryFolder();

    /**
     * Opened in clearTables and closed in close; rows and the procedure setup reuse it.
     */
    private Connection _db;

    @Before
    public void clearTables() throws Exception
    {
        // Uses the unmodified configuration's jdbc-url, so tests that override other properties
        // still check this same database.
        _db = DriverManager.getConnection( conf().getProperty( "jdbc-url" ) );
        Statement stmt = _db.createStatement();
        String[] tables = { "pdo.rnc_stats", "pdo.cell_stats", "pdo.post_load_run", "jloader_util.file_load_event" };
        // Starting empty makes the exact row counts asserted below (5 carriers, 2 events)
        // meaningful.
        for( int i = 0; i < tables.length; i++ ) stmt.execute( "DELETE FROM " + tables[i] );
        stmt.close();
    }

    @After
    public void close() throws Exception
    {
        _db.close();
    }

    @Test
    public void loadsEachGroupIntoItsTable() throws Exception
    {
        // Each record is pipe-separated, and its first field names the group that picks the target
        // table.
        String file = pdo( "RNC-7.pdo", "RNC|RNC-7|202612171200|1200|1187", "CELL|RNC-7|C1|202612171200|F1|410|3" );
        // the second file starts with the group that the first ended with; an empty field keeps its place
        String second = pdo( "RNC-8.pdo", "CELL|RNC-8|C2|202612171200||2", "RNC|RNC-8|202612171200|900|899" );

        // The output has one summary line per file, in argument order.
        assertEquals( file + ": 0 errors\n" + second + ": 0 errors\n", run( conf(), file, second ) );
        assertEquals( Arrays.asList( "RNC-7|202612171200|1200|1187", "RNC-8|202612171200|900|899" ),
                      rows( "SELECT * FROM pdo.rnc_stats ORDER BY rnc_id" ) );
        // The empty carrier field reads back as null, and the column the short record never
        // reached is null too.
        assertEquals( Arrays.asList( "RNC-7|C1|202612171200|F1|410|3", "RNC-8|C2|202612171200|null|2|null" ),
                      rows( "SELECT * FROM pdo.cell_stats ORDER BY rnc_id" ) );
    }

    @Test
    public void rejectsDuplicatesByKeyColumns() throws Exception
    {
        String file = pdo( "RNC-7.pdo", "CELL|RNC-7|C1|202612171200|F1|410|3", "CELL|RNC-7|C1|202612171200|F1|410|3",
                           "CELL|RNC-7|C1|202612171200|F2|385|1" );

        // Of three records, the two identical ones collide, so 1 error is counted and only F1 and
        // F2 remain.
        assertEquals( file + ": 1 errors\n", run( conf(), file ) );
        assertEquals( Arrays.asList( "F1", "F2" ), rows( "SELECT carrier FROM pdo.cell_stats ORDER BY carrier" ) );
        // A run with errors is still registered, with success 0 and the count in the message.
        assertEquals( Arrays.asList( "0|Error count = 1" ), rows( "SELECT success, message FROM jloader_util.file_load_event" ) );

        // without key columns a repeated record is loaded
        assertEquals( file + ": 0 errors\n", run( conf( "table.cell_stats.key-columns", null ), file ) );
        // Tables are not cleared between runs within a test: 2 rows from the first run plus 3 from
        // the second make 5.
        assertEquals( 5, rows( "SELECT carrier FROM pdo.cell_stats" ).size() );

        // The value is " x", yet the expected message names X.
        assertFails( "Invalid key column: X", conf( "table.cell_stats.key-columns", " x" ), file );
    }

    @Test
    public void choosesTheMappingByVersionName() throws Exception
    {
        // With the version property removed, the failure message must contain the property's
        // expected value.
        assertFails( "MOTO_PDO_VER_NOT_DEFINED", conf( "file-type-version-name", null ),
                     pdo( "RNC-7.pdo", "RNC|RNC-7|202612171200|1200|1187" ) );
    }

    @Test
    public void runsThePostLoadProcedureOfTablesWithRows() throws Exception
    {
        String file = pdo( "RNC-7.pdo", "RNC|RNC-7|202612171200|1200|1187", "CELL|RNC-7|C1|202612171200|F1|410|3",
                           "CELL|RNC-7|C2|202612171200|F1|402|5" );
        run( conf(), file );
        // One run row per table given a post-load procedure: the file path, the table and its 2
        // CELL rows.
        assertEquals( Arrays.asList( file + "|cell_stats|2" ), rows( "SELECT * FROM pdo.post_load_run" ) );

        Statement stmt = _db.createStatement();
        // Same shape as the shipped procedure: archive name and table in, result code and message
        // out; a nonzero code makes the load fail.
        stmt.execute( "CREATE OR REPLACE PROCEDURE pdo.failing_post_load(a VARCHAR(255), t VARCHAR(64), OUT r INT, " +
                      "OUT m VARCHAR(255)) BEGIN SET r = 2; SET m = 'post load failed'; END" );
        stmt.close();
        assertFails( "post load failed", conf( "table.cell_stats.post-load-proc", "pdo.failing_post_load" ), file );
        // The failing run still added its event to the one from the first run.
        assertEquals( 2, rows( "SELECT id FROM jloader_util.file_load_event" ).size() );
    }

    @Test
    public void registersOneFileLoadEventPerFile() throws Exception
    {
        String file = pdo( "RNC-7.pdo", "RNC|RNC-7|202612171200|1200|1187" );
        // Extra arguments such as timestamp= go between the configuration path and the file.
        run( conf(), "timestamp=202612171200", file );
        String dashed = pdo( "-RNC-7.pdo", "RNC|RNC-7|202612171200|1200|1187" );
        run( conf(), "timestamp=noon", dashed );

        // The dn shows the name's dash as ~, and 202612171200 appears as a datetime.
        String event = "1||" + file + "|" + file + "_" + file + ".log|RNC|NODE=RNC~7|PDO|2026-12-17 12:00:00|1";
        // An unparseable timestamp leaves file_tstamp null while the load still counts as
        // successful.
        assertEquals( Arrays.asList( event, "1||" + dashed + "|" + dashed + "_" + dashed + ".log|RNC|NODE=~RNC~7|PDO|null|1" ),
                      rows( "SELECT success, message, archive_name, log_name, element_type, dn, file_type, " +
                            "file_tstamp, file_count FROM jloader_util.file_load_event ORDER BY id" ) );
    }


    /** the shipped configuration with each name given the value after it; a null value removes it */
    private Properties conf( String... changes ) throws Exception
    {
        // The file is reread relative to the working directory on every call, so changes never
        // carry over between calls.
        Properties conf = new Properties();
        FileInputStream in = new FileInputStream( "conf/jloader.properties" );
        conf.load( in );
        in.close();
        // changes must come in name/value pairs; an odd count indexes past the end.
        for( int i = 0; i < changes.length; i += 2 )
        {
            if( changes[i + 1] == null ) conf.remove( changes[i] );
            else conf.setProperty( changes[i], changes[i + 1] );
        }
        return conf;
    }

    private String pdo( String name, String... lines ) throws Exception
    {
        File file = new File( _dir.getRoot(), name );
        FileWriter out = new FileWriter( file );
        // Lines are joined with \n and end with one, so the last record is terminated too.
        out.write( String.join( "\n", lines ) + "\n" );
        out.close();
        return file.getPath();
    }

    /** runs JLoader with the configuration and arguments; returns what it printed */
    private String run( Properties conf, String... args ) throws Exception
    {
        // Each run gets a uniquely named configuration file, so several runs in one test don't
        // clash.
        File confFile = _dir.newFile();
        FileOutputStream confOut = new FileOutputStream( confFile );
        conf.store( confOut, null );
        confOut.close();

        ArrayList allArgs = new ArrayList( Arrays.asList( args ) );
        // JLoader expects the configuration path as its first argument.
        allArgs.add( 0, confFile.getPath() );
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush plus the finally block keep output captured and stdout restored even when main
        // throws.
        System.setOut( new PrintStream( printed, true ) );
        try { JLoader.main( (String[])allArgs.toArray( new String[0] ) ); }
        finally { System.setOut( stdout ); }
        return printed.toString();
    }

    private void assertFails( String message, Properties conf, String... args ) throws Exception
    {
        try
        {
            run( conf, args );
            // fail throws an AssertionError, which the catch below does not swallow.
            fail( "expected: " + message );
        }
        catch( JLoaderException e )
        {
            assertTrue( e.getMessage(), e.getMessage().contains( message ) );
        }
    }

    private List rows( String sql ) throws Exception
    {
        ArrayList rows = new ArrayList();
        Statement stmt = _db.createStatement();
        ResultSet rs = stmt.executeQuery( sql );
        while( rs.next() )
        {
            // A SQL NULL comes back as null and concatenates as the text "null", which the
            // expected rows use.
            String row = rs.getString( 1 );
            for( int i = 2; i <= rs.getMetaData().getColumnCount(); i++ ) row += "|" + rs.getString( i );
            rows.add( row );
        }
        stmt.close();
        return rows;
    }

}
