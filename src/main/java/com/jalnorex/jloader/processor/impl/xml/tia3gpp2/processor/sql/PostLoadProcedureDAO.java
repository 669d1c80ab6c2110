/*
 * Subclasses supply four steps: building the call SQL from a procedure name, binding the archive
 * name and table, reading the result, and making the call on a given connection.
 * SqlDataHandler.complete calls it once for each table that got rows.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql;

import com.jalnorex.jloader.common.JLoaderException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Calls the post-load procedure of a table that got rows.
 */
public abstract class PostLoadProcedureDAO
{

    protected abstract String generateSQL( String procedureName );

    protected abstract void fillStatement( CallableStatement stmt, String archiveName,
                                           CounterGroupTable table ) throws SQLException;

    protected abstract void processResult( CallableStatement stmt ) throws SQLException;

    public abstract void call( Connection connection, String archiveName,
                               CounterGroupTable counterGroupTable ) throws JLoaderException;

}
