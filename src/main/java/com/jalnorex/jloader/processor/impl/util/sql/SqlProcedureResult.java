/*
 * An immutable pair of the result code and message that a stored procedure returned; toString
 * renders them as "result: 0, message: ok".
 */
package com.jalnorex.jloader.processor.impl.util.sql;

/**
 * Result code and message answered by a stored procedure.
 */
public class SqlProcedureResult
{

    private int    _result;
    private String _message;

    public SqlProcedureResult( int result, String message )
    {
        _result = result;
        _message = message;
    }

    public int getResult()
    {
        return _result;
    }

    public String getMessage()
    {
        return _message;
    }

    public String toString()
    {
        return "result: " + _result + ", message: " + _message;
    }

}
