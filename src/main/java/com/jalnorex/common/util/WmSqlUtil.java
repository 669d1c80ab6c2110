/*
 * Closes a JDBC statement and swallows any SQLException, so a clean-up step in a finally block
 * cannot replace the error already in flight.
 */
package com.jalnorex.common.util;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC clean-up helpers.
 */
public class WmSqlUtil
{

    public static void close( Statement stmt )
    {
        if( stmt == null ) return;
        try { stmt.close(); }
        catch( SQLException e ) {
            // ignore
        }
    }

}
