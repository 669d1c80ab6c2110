/*
 * Records the outcome of a file load by calling a stored procedure through FileDecodeDAO.
 * configure may replace the default procedure name, so it must run before registerFileLoadEvent
 * for the replacement to take effect. registerFileLoadEvent turns the distinguished name into a
 * string with MotoDNPrinter, which replaces each '-' with '~', and reports success only when the
 * error count is zero.
 */
package com.jalnorex.jloader.processor.vendor.motorola.pdo;

import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.processor.core.api.IFileDecode;
import com.jalnorex.jloader.processor.core.model.ProcessorConfiguration;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IDistinguishedName;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.sql.FileDecodeDAO;

import java.sql.Connection;
import java.util.Date;

public class MotoFileDecode implements IFileDecode
{

    private String _procedureName = "jloader_util.register_file_load_event";


    // supports config parameter "register-file-load-event-procedure-name". If found,
    // the procedure name will be read from this config attribute.
    public void configure( ProcessorConfiguration configuration
                         ) throws JLoaderException
    {
        String tmpName = configuration.getProperty( "register-file-load-event-procedure-name" );
        if( tmpName != null ) _procedureName = tmpName;
    }


    public void registerFileLoadEvent( Connection        connection,
                                       String            archiveName,
                                       String            elementType,
                                       IDistinguishedName dn,
                                       String            fileType,
                                       Date              tstamp,
                                       int               errCount
                                     ) throws JLoaderException
    {
        FileDecodeDAO dao = new FileDecodeDAO( connection, _procedureName );

        String tmpErrMsg = "";
        // A count of 3 gives the message "Error count = 3"; a count of zero leaves the message
        // empty and passes success as true.
        if( errCount != 0 ) tmpErrMsg = "Error count = " + errCount;

        MotoDNPrinter tmpDnPrn = new MotoDNPrinter();
        dn.print( tmpDnPrn );

        // The element class is fixed to "RNC", and the last argument is 1 on every call.
        dao.call( errCount == 0, tmpErrMsg, archiveName, elementType, "RNC", tmpDnPrn.toString(),
           fileType, tstamp, 1 );
    }


}
