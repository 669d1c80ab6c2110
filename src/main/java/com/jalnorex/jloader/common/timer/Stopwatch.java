package com.jalnorex.jloader.common.timer;

import org.apache.log4j.Logger;

/**
 * Adds up the time between each start() and pause(); a running lap counts up to now.
 */
public class Stopwatch
{

    private String _name;
    private long   _total = 0;
    private long   _lapStart = -1;

    public Stopwatch( String name )
    {
        _name = name;
    }

    public void start()
    {
        if( _lapStart < 0 ) _lapStart = System.currentTimeMillis();
    }

    public void pause()
    {
        if( _lapStart >= 0 ) _total += System.currentTimeMillis() - _lapStart;
        _lapStart = -1;
    }

    public void log( Logger logger )
    {
        long lap = _lapStart < 0 ? 0 : System.currentTimeMillis() - _lapStart;
        logger.info( _name + ": " + ( _total + lap ) + " ms" );
    }

}
