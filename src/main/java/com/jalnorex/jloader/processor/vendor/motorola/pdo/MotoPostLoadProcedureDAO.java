/*
 * Runs a table's post-load stored procedure, passing the archive name and table name and reading
 * back an integer result and a message. call builds the call string with generateSQL, binds it
 * with fillStatement, executes it, then has processResult store the outcome in procResult. A
 * nonzero result becomes a JLoaderException. On SQLException it tries to read the outputs for
 * logging, rolls back the connection and throws. The finally block closes the statement.
 */
package com.jalnorex.jloader.processor.vendor.motorola.pdo;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.processor.impl.util.sql.SqlProcedureResult;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.CounterGroupTable;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.PostLoadProcedureDAO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class MotoPostLoadProcedureDAO extends PostLoadProcedureDAO
{

	private final static Logger _logger = Logger.getLogger(MotoPostLoadProcedureDAO.class);

	/**
	 * State shared between call and processResult: processResult writes it and call reads it right
	 * after.
	 */
	SqlProcedureResult procResult;

	protected String generateSQL(String procedureName)
	{
		if ( _logger.isDebugEnabled() )
			_logger.debug("procedureName: " + procedureName);
		// The four placeholders match fillStatement: two inputs, then an integer output and a
		// string output.
		return "{ call " + procedureName + "(?,?,?,?) }";
	}

    protected void fillStatement( CallableStatement stmt,
    				  String archiveName,
                      CounterGroupTable table
                    ) throws SQLException
    {
    	if ( _logger.isDebugEnabled() )
    		_logger.debug("fillStatement for " + archiveName + " table = " + table.getTableName());
		stmt.setString(1, archiveName);
        stmt.setString(2, table.getTableName());
        // Both outputs must be registered before execute so that processResult can read them.
        stmt.registerOutParameter(3, Types.INTEGER);
        stmt.registerOutParameter(4, Types.VARCHAR);
    }

    protected void processResult(CallableStatement stmt)
    	throws SQLException
    {
        procResult = new SqlProcedureResult(stmt.getInt(3), stmt.getString(4));
        // Zero means success; any other value is logged as an error, and call turns it into an
        // exception.
        if (procResult.getResult() != 0)
        	_logger.error("processResult: " + procResult);
        else
        	_logger.info("processResult: " + procResult);
    }

    public void call( Connection         connection,
    				  String             archiveName,
                      CounterGroupTable counterGroupTable
                    ) throws JLoaderException
    {

        String postLoadProc = counterGroupTable.getPostLoadProc();

        // A null or empty procedure name skips the table without using the connection.
        if( postLoadProc == null || postLoadProc.length() == 0 ) {
            _logger.info( "No post load procedure for table " + counterGroupTable.getTableName() );
            return;
        }

        String callStr = generateSQL(postLoadProc);

        CallableStatement proc = null;
        try
        {

            proc = connection.prepareCall( callStr );

            fillStatement(proc, archiveName, counterGroupTable);

            proc.execute();

            // Reset so that a result left by an earlier call cannot trigger the check below.
            procResult = null;
            processResult(proc);

            // A nonzero result throws out of the try block without a rollback, since only
            // SQLException is caught.
            if (procResult != null && procResult.getResult() != 0)
            	throw new JLoaderException(procResult.getMessage());

        }
        catch( SQLException e )
        {
        	_logger.error("Error while executing procedure " + callStr);
        	_logger.error("Error message is " + e.getMessage());

        	// proc is null when prepareCall itself failed. Otherwise the outputs may still hold a
        	// result worth logging, and a second failure here is ignored.
        	if (proc != null) {
        		try {
        			processResult(proc);
        		} catch (SQLException ex) {
        		  //ignore
        		}
        	}

            try {
                // A rollback failure is swallowed so that the JLoaderException below is still
                // thrown.
                connection.rollback();
            } catch (Exception e2) {
                // ignore
            }
            throw new JLoaderException(" ");
        }
        finally
        {
            WmSqlUtil.close( proc );
        }
    }

}
