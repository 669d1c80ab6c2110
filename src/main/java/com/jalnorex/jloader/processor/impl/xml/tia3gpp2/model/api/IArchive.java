/*
 * Gives the name of the archive being loaded.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api;

public interface IArchive
{

    public String getArchiveName();

}
