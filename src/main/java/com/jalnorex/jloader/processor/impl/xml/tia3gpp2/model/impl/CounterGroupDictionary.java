/*
 * Builds and caches the table mapping of each counter group version from configuration properties.
 * The cache key is the group name, a dot, and the version name that the configured detector gives.
 * "counter-group.<key>" lists the table names, and each table's "table.<name>.columns" lists its
 * column:counter pairs, with optional key-columns and post-load-proc. configure must run before
 * any lookup, because it sets the configuration and the detector; close empties the cache, so
 * later lookups read the properties again.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.processor.core.model.ProcessorConfiguration;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterGroup;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.api.IVersionNameDetector;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.CounterGroupColumn;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.CounterGroupMapping;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.CounterGroupTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Counter group mappings read from the configuration ("counter-group.*" and "table.*"
 * properties), by group name and the detector's version name.
 */
public class CounterGroupDictionary
{

    private ProcessorConfiguration _configuration;
    private IVersionNameDetector   _versionNameDetector;
    private Map                    _mappings = new HashMap();

    public void configure( ProcessorConfiguration configuration, String archiveName ) throws JLoaderException
    {
        _configuration = configuration;
        _versionNameDetector = (IVersionNameDetector)configuration.createInstance( "version-name-detector-class" );
    }

    public CounterGroupMapping getCounterGroupVersion( ICounterGroup group ) throws JLoaderException
    {
        // Unlike findCounterGroupMapping, this method treats a missing mapping as an error; the
        // message asks the detector for the version name again.
        CounterGroupMapping mapping = findCounterGroupMapping( group );
        if( mapping == null )
            throw new JLoaderException( "No mapping for counter group " + group.getCounterGroupName() +
                                        ", version " + _versionNameDetector.getVersionName( group ) );
        return mapping;
    }

    /** null when the configuration has no mapping for the group's version */
    public CounterGroupMapping findCounterGroupMapping( ICounterGroup group ) throws JLoaderException
    {
        // Example: group "cg1" with version "v2" gives the key "cg1.v2", which is looked up as
        // property "counter-group.cg1.v2".
        String key = group.getCounterGroupName() + "." + _versionNameDetector.getVersionName( group );
        CounterGroupMapping mapping = (CounterGroupMapping)_mappings.get( key );
        if( mapping == null )
        {
            String tableNames = _configuration.getProperty( "counter-group." + key );
            // A missing property is not cached, so every later lookup of that key reads the
            // configuration again.
            if( tableNames == null ) return null;
            ArrayList tables = new ArrayList();
            String[] names = tableNames.split( "," );
            // Names are trimmed, so "t1, t2" yields tables "t1" and "t2". If a table lacks its
            // columns property, this throws and nothing is cached for the key.
            for( int i = 0; i < names.length; i++ ) tables.add( createTable( names[i].trim() ) );
            mapping = new CounterGroupMapping( tables );
            _mappings.put( key, mapping );
        }
        return mapping;
    }

    private CounterGroupTable createTable( String tableName ) throws JLoaderException
    {
        String prefix = "table." + tableName + ".";
        String columnCSV = _configuration.getProperty( prefix + "columns" );
        if( columnCSV == null ) throw new JLoaderException( "Missing property: " + prefix + "columns" );

        ArrayList columns = new ArrayList();
        String[] specs = columnCSV.split( "," );
        for( int i = 0; i < specs.length; i++ )
        {
            // Each spec has the form column:counter; the column name is upper-cased by
            // CounterGroupColumn, and both parts are trimmed.
            String[] spec = specs[i].split( ":" );
            columns.add( new CounterGroupColumn( spec[0].trim(), spec[1].trim() ) );
        }
        // key-columns and post-load-proc are optional and stay null when absent.
        return new CounterGroupTable( tableName, columns, _configuration.getProperty( prefix + "key-columns" ),
                                      _configuration.getProperty( prefix + "post-load-proc" ) );
    }

    public void close()
    {
        _mappings.clear();
    }

}
