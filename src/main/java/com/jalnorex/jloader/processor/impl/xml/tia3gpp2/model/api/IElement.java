/*
 * Holds the named string attributes of a model element.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api;

public interface IElement
{

    public void addAttribute( String name, String value );

    public String getAttribute( String name );

}
