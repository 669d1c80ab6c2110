/*
 * Supplies the version name that, with the group name, keys a counter group's mapping in
 * CounterGroupDictionary, and adds vendor attributes to a group using the load's environment.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.api;

import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterGroup;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IDataHandlerEnv;

/**
 * Tells which configured version of a counter group's mapping applies.
 */
public interface IVersionNameDetector
{

    public String getVersionName( ICounterGroup counterGroup ) throws JLoaderException;

    public void addVendorAttributes( ICounterGroup counterGroup, IDataHandlerEnv env ) throws JLoaderException;

}
