/*
 * Command-line loader: it reads a properties file, adds each leading name=value argument as a run
 * attribute, creates the configured stream processor and passes it the remaining files one by one.
 * For each file it calls prepare, process and complete in that order, then prints the error count
 * that complete returns.
 */
package com.jalnorex.jloader;

import com.jalnorex.jloader.processor.core.datahandler.DataHandlerStreamProcessor;
import com.jalnorex.jloader.processor.core.model.ProcessorConfiguration;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.Reader;
import java.util.Properties;

/**
 * Start: JLoader &lt;config.properties&gt; [name=value]... &lt;file&gt;...
 * Loads each file with the processor of property "processor-class" and prints its error count.
 */
public class JLoader
{

    public static void main( String[] args ) throws Exception
    {
        Properties properties = new Properties();
        InputStream in = new FileInputStream( args[0] );
        try { properties.load( in ); }
        finally { in.close(); }
        ProcessorConfiguration configuration = new ProcessorConfiguration( properties );

        int first = 1;
        // Attribute arguments end at the first one with no '=' after its first character; "=x" has
        // '=' at index 0 and so counts as a file name. Example: "mode=fast" stores key "mode" with
        // value "fast".
        for( ; first < args.length && args[first].indexOf( '=' ) > 0; first++ )
        {
            int eq = args[first].indexOf( '=' );
            configuration.getAttributeMap().put( args[first].substring( 0, eq ), args[first].substring( eq + 1 ) );
        }

        DataHandlerStreamProcessor processor =
            (DataHandlerStreamProcessor)configuration.createInstance( "processor-class" );
        processor.setProcessorConfiguration( configuration );

        for( int i = first; i < args.length; i++ )
        {
            // The file path serves as both the archive name and the entry name.
            processor.prepare( args[i], args[i] );
            Reader reader = new FileReader( args[i] );
            try { processor.process( reader ); }
            finally { reader.close(); }
            System.out.println( args[i] + ": " + processor.complete() + " errors" );
        }
    }

}
