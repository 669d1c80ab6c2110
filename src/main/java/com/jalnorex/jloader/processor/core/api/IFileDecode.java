/*
 * Receives the outcome of one file load (archive, element type, DN, file type, timestamp, error
 * count) and records it on the caller's connection, after configure has run.
 */
package com.jalnorex.jloader.processor.core.api;

import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.processor.core.model.ProcessorConfiguration;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IDistinguishedName;

import java.sql.Connection;
import java.util.Date;

/**
 * Records the outcome of one file load.
 */
public interface IFileDecode
{

    public void configure( ProcessorConfiguration configuration ) throws JLoaderException;

    public void registerFileLoadEvent( Connection connection, String archiveName, String elementType,
                                       IDistinguishedName dn, String fileType, Date tstamp,
                                       int errCount ) throws JLoaderException;

}
