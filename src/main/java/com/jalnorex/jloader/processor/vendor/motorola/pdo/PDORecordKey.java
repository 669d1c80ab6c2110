package com.jalnorex.jloader.processor.vendor.motorola.pdo;

/**
 * Encapsulates keys used to check for duplicates
 *
 */
public class PDORecordKey
{
	/**
	 * Placed between key parts: record type "G" with values "1" and "2" gives "G-#-1-#-2".
	 */
	private static String SEPARATOR = "-#-";

	/** actual key String */
	private String key = null;

	/** record type, used to validate equitability */
	private String recordType = null;

	/** dup counter */
	private int duplicateCount = 0;

	/**
	 * Constructor, initializes key
	 */
	public PDORecordKey(String derivedRecordType)
	{
		recordType = derivedRecordType;
		// The record type starts the key string, so keys from different groups with equal values
		// still differ.
		key = recordType;
	}

	/**
	 * Add key column value
	 */
	public void appendKey(String value)
	{
		key += SEPARATOR + value;
	}

	/**
	 * Returns key string
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * increment # of dups
	 */
	public void incDuplicates()
	{
		duplicateCount++;
	}

	/**
	 * Return # of dups
	 */
	public int getDuplicateCount()
	{
		return duplicateCount;
	}

	/**
	 * Return hashcode
	 */
	public int hashCode()
	{
		//return the hashcode of the key ... all we care about
		return key.hashCode();
	}

	/**
	 * Return true if equal
	 */
	public boolean equals(Object anotherkey)
    {
        if (anotherkey instanceof PDORecordKey)
        {
            return equals((PDORecordKey)anotherkey);
        }

        return false;
    }

	/**
	 * Return true if equal, compares record type and key
	 */
    public boolean equals(PDORecordKey that)
    {
        return (this.recordType.compareTo(that.recordType) == 0 &&
        	this.key.compareTo(that.key) == 0);
    }

    /**
     * Return "key display" string
     */
    public String toString()
    {
        return key + " duplicate count: " + duplicateCount;
    }

}
