/*
 * Holds the archive name given at construction; SqlDataHandler.startArchive reads it for its
 * post-load procedure calls.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IArchive;

public class Archive implements IArchive
{

    private String _archiveName;

    public Archive( String archiveName )
    {
        _archiveName = archiveName;
    }

    public String getArchiveName()
    {
        return _archiveName;
    }

}
