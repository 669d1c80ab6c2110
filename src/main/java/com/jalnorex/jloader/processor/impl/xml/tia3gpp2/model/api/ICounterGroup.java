package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api;

/**
 * A named group of counters; each counter name has an index into the group's records.
 */
public interface ICounterGroup extends IElement
{

    public String getCounterGroupName();

    public void setCounterGroupName( String name );

    public void addCounterInfo( String name, int index );

    public String getCounterName( int index );

    public int getCounterIndex( String name );

}
