package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IArchive;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IArchiveEntry;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterData;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterGroup;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IElement;

/**
 * Creates the model objects of one archive entry; counter groups are created under the root
 * element created last.
 */
public class DataModelFactory
{

    private IElement _rootElement;

    public IArchive createArchive( String archiveName )
    {
        return new Archive( archiveName );
    }

    public IArchiveEntry createEntry( String entryName )
    {
        return new ArchiveEntry( entryName );
    }

    public IElement createRootElement()
    {
        _rootElement = new Element( null );
        return _rootElement;
    }

    public ICounterGroup createCounterGroup()
    {
        return new CounterGroup( _rootElement );
    }

    public void initCounterGroup()
    {
        // a counter group holds its own counter information: nothing more to set up
    }

    public ICounterData createCounterData()
    {
        return new CounterData();
    }

}
