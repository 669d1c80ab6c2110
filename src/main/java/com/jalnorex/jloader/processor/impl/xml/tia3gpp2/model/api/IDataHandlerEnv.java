/*
 * Lets collaborators reach the processor configuration of the current load.
 */
package com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api;

import com.jalnorex.jloader.processor.core.model.ProcessorConfiguration;

public interface IDataHandlerEnv
{

    public ProcessorConfiguration getProcessorConfiguration();

}
