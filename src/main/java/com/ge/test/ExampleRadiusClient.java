package com.ge.test;

public class ExampleRadiusClient
{
    public ExampleRadiusClient()
    {
        throw new Error("Unresolved compilation problems: \n\tThe type net.jradius.packet.attribute.RadiusAttribute cannot be resolved. It is indirectly referenced from required .class files\n\tThe import net.jradius.client cannot be resolved\n\tThe import net.jradius.client cannot be resolved\n\tThe import net.jradius.packet.AccessAccept cannot be resolved\n\tThe import net.jradius.packet.AccessRequest cannot be resolved\n\tThe import net.jradius.packet.AccountingRequest cannot be resolved\n\tThe import net.jradius.packet.RadiusRequest cannot be resolved\n\tThe import net.jradius.packet.RadiusResponse cannot be resolved\n\tThe import net.jradius.packet.attribute.AttributeFactory cannot be resolved\n\tThe import net.jradius.packet.attribute.AttributeList cannot be resolved\n\tThe import net.jradius.util cannot be resolved\n\tAttributeFactory cannot be resolved\n\tAttributeList cannot be resolved to a type\n\tAttributeList cannot be resolved to a type\n\tRadiusRandom cannot be resolved\n");
    }

    public static void main(String[] args)
    {
        throw new Error("Unresolved compilation problems: \n\tAttributeFactory cannot be resolved\n\tAttributeList cannot be resolved to a type\n\tAttributeList cannot be resolved to a type\n\tRadiusRandom cannot be resolved\n");
    }
}
