package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api;

/**
 * One file (entry) of an archive.
 */
public interface IArchiveEntry
{
}
