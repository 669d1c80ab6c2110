/*
 * Holds an entry name; toString returns that name unchanged, so the object prints as its name.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IArchiveEntry;

public class ArchiveEntry implements IArchiveEntry
{

    private String _entryName;

    public ArchiveEntry( String entryName )
    {
        _entryName = entryName;
    }

    public String toString()
    {
        return _entryName;
    }

}
