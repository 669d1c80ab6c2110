/*
 * Reports a counter group's version as the value of its MOTO_PDO_VER attribute and adds no vendor
 * attributes.
 */
package com.jalnorex.jloader.processor.vendor.motorola.pdo;

import com.jalnorex.jloader.common.JLoaderException;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.ICounterGroup;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.api.IDataHandlerEnv;
import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.processor.api.IVersionNameDetector;

public class VersionNameDetector implements IVersionNameDetector {

	/**
	 * MotoStreamProcessor stores the configured version name on the root element under this name.
	 */
	public static final String ATTR_MOTO_PDO_VER = "MOTO_PDO_VER"; 

	public VersionNameDetector() {
		//no-op
	}
	
	public String getVersionName(ICounterGroup counterGroup) throws JLoaderException
	{
		return counterGroup.getAttribute(ATTR_MOTO_PDO_VER);
	}
	
	/**
	 * Leaves the counter group and the environment unchanged.
	 */
	public void addVendorAttributes(ICounterGroup pCounterGroup, IDataHandlerEnv pDataHandlerEnv) throws JLoaderException
	{
		
	}


	
}
