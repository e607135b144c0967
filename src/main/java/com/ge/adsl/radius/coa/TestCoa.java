/*
 * Builds a CoA packet with fixed subscriber, NAS and context values and empty redirect-profile and
 * forward-policy attributes. main sends it once, with one retry and a 10000 ms timeout, and prints
 * both packets. The BRAS address comes from the classpath file TestCoa.properties, with a built-in
 * address used when the key is missing.
 */
package com.ge.adsl.radius.coa;

import java.util.Properties;

import org.tinyradius.packet.CoaRequest;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusClient;

/**
 * Manual check that sends one fixed CoA request to the BRAS set in TestCoa.properties ("bras") and
 * prints both packets.
 */
public class TestCoa {
	
	public static RadiusPacket getCoa(String key, String value){
		CoaRequest coa = new CoaRequest();
		
		coa.addAttribute("Framed-IP-Address", "203.0.113.2");
		coa.addAttribute("NAS-IP-Address", "203.0.113.1");;
		coa.addAttribute("RB-Context-Name", "163");
		CoaRequestUtil.addEmptyAttribute(coa, "RB-HTTP-Redirect-Profile-Name");

		CoaRequestUtil.addEmptyAttribute(coa, "RB-Forward-Policy");
		
		return coa;
	}
	
	public static void main(String [] args) throws Exception{
		Properties settings = new Properties();
		// getResourceAsStream gives null when the file is not on the classpath, so load fails
		// before any packet is sent.
		settings.load(TestCoa.class.getResourceAsStream("/TestCoa.properties"));
		RadiusClient rc = new RadiusClient(settings.getProperty("bras", "203.0.113.1"), "<radius-secret>"); 
        rc.setRetryCount(1);
        rc.setSocketTimeout(10000);
        RadiusPacket packet = getCoa("" ,"");
        System.out.println("------- request ---------");
        System.out.println(packet);
        RadiusPacket response = rc.communicate(packet,3799);
        System.out.println("------- response --------");
        System.out.println(response);
	}
}
