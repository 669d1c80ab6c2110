/*
 * Calls the stored procedure named at construction with nine arguments that describe one file
 * load, on a connection it neither opens, commits nor closes. Any SQLException becomes a
 * JLoaderException naming the procedure, and the statement is closed on every path.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.jloader.common.JLoaderException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Calls the procedure that registers a file load event.
 */
public class FileDecodeDAO
{

    private Connection _connection;
    private String     _procedureName;

    public FileDecodeDAO( Connection connection, String procedureName )
    {
        _connection = connection;
        _procedureName = procedureName;
    }

    public void call( boolean success, String message, String archiveName, String logName,
                      String elementType, String dn, String fileType, Date tstamp, int fileCount
                    ) throws JLoaderException
    {
        CallableStatement stmt = null;
        try
        {
            // The procedure name is placed into JDBC escape call syntax; the nine placeholders
            // match, in order, the nine parameters bound below.
            stmt = _connection.prepareCall( "{ call " + _procedureName + "(?,?,?,?,?,?,?,?,?) }" );
            stmt.setBoolean( 1, success );
            stmt.setString( 2, message );
            stmt.setString( 3, archiveName );
            stmt.setString( 4, logName );
            stmt.setString( 5, elementType );
            stmt.setString( 6, dn );
            stmt.setString( 7, fileType );
            // A null timestamp is passed as SQL NULL; otherwise the Date's milliseconds carry over
            // into a Timestamp.
            stmt.setTimestamp( 8, tstamp == null ? null : new Timestamp( tstamp.getTime() ) );
            stmt.setInt( 9, fileCount );
            stmt.execute();
        }
        catch( SQLException e )
        {
            throw new JLoaderException( "Error calling " + _procedureName + ": " + e.getMessage(), e );
        }
        finally
        {
            WmSqlUtil.close( stmt );
        }
    }

}
