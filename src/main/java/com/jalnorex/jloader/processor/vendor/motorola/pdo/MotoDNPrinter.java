package com.jalnorex.jloader.processor.vendor.motorola.pdo;

import com.jalnorex.jloader.processor.impl.xml.tia3gpp2.model.impl.DistingushedNamePrinter;

/**
 * Prints distinguished names with every '-' in a value turned into '~' before the base printer
 * writes it.
 */
public class MotoDNPrinter extends DistingushedNamePrinter {

    public void print(String name, String value)
    {
        // Escape '-' received in the node name so that it doesn't
        // append illegal characters to the distinguished name
        if (value.indexOf('-')>=0) {
            value = value.replace('-', '~');
        }

        super.print(name, value);
    }

}
