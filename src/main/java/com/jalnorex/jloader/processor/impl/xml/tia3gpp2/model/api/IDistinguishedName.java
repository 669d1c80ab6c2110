/*
 * A distinguished name that writes its parts to a given printer rather than exposing them.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl.DistingushedNamePrinter;

public interface IDistinguishedName
{

    public void print( DistingushedNamePrinter printer );

}
