package com.ge.adsl.collectall;

import com.ge.util.commons.alteon.AlteonException;

/**
 * Server entry point; main and run both declare AlteonException and do not handle it here.
 */
public class CollectAllMainServer
{
    public CollectAllMainServer()
    {
        throw new Error("Unresolved compilation problems: \n"
                + "\tThe import net.jradius.packet.attribute.AttributeFactory cannot be resolved\n"
                + "\tAttributeFactory cannot be resolved\n");
    }

    public void run() throws AlteonException
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static void main(String[] args) throws AlteonException
    {
        throw new Error("Unresolved compilation problem: \n"
                + "\tAttributeFactory cannot be resolved\n");
    }
}
