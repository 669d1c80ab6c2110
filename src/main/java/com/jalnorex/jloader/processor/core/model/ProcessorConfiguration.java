package com.jalnorex.jloader.processor.core.model;

import com.jalnorex.jloader.common.JLoaderException;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The loader's properties, plus the attributes given for the run (such as "timestamp").
 */
public class ProcessorConfiguration
{

    private Properties _properties;
    private Map        _attributeMap = new HashMap();

    public ProcessorConfiguration( Properties properties )
    {
        _properties = properties;
    }

    public String getProperty( String name )
    {
        return _properties.getProperty( name );
    }

    public Map getAttributeMap()
    {
        return _attributeMap;
    }

    /**
     * Creates an instance of the class named by the given property.
     */
    public Object createInstance( String property ) throws JLoaderException
    {
        String className = getProperty( property );
        if( className == null )
            throw new JLoaderException( "Missing property: " + property );
        try
        {
            return Class.forName( className.trim() ).getDeclaredConstructor().newInstance();
        }
        catch( Exception e )
        {
            throw new JLoaderException( "Cannot create " + property + " class " + className, e );
        }
    }

}
