package com.jalnorex.jloader.processor.vendor.motorola.pdo;

import java.util.Hashtable;

/**
 * Cache for PDORecordKey objects.
 */
public class PDORecordKeyCache extends Hashtable
{

	static final long serialVersionUID = 7964090602183206314L;

    /**
     * Constructor
     */
    public PDORecordKeyCache()
    {
    }

    /**
     * Returns PDORecordKey if the specified input exists already in the hash map.
     */
    public PDORecordKey isDuplicate(PDORecordKey idKey)
    {
    	// On a hit, the instance stored first is returned and its count is raised. The new key
    	// object is then discarded.
    	PDORecordKey k = (PDORecordKey)get( idKey );

        if( k == null )
        {
            addPDORecordKey( idKey );
            return null;
        } else
        {
            k.incDuplicates();
        }

        return k;
    }

    /**
     * Adds specified PDORecordKey object to hash map.
     */
    private void addPDORecordKey( PDORecordKey idKey )
    {
        // The key is stored as its own value, so get() returns the first instance, which holds the
        // running duplicate count.
        put( idKey, idKey );
    }

}
