package com.jalnorex.jloader.common;

/**
 * Failure of a load step; ends the load of the current file.
 */
public class JLoaderException extends Exception
{

    static final long serialVersionUID = 1L;

    public JLoaderException( String message )
    {
        super( message );
    }

    public JLoaderException( String message, Throwable cause )
    {
        super( message, cause );
    }

}
