package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api;

/**
 * One record of a counter group: values by counter index.
 */
public interface ICounterData
{

    public void setAttribute( int index, String value );

    public String getAttribute( int index );

}
