/*
 * Sends a RADIUS CoA request to the BRAS for one subscriber address and returns the reply, or null
 * if anything in the exchange throws. The four string setters must be called before either move
 * method, since both build the packet straight from those fields. moveToVpn sets a redirect URL
 * and a forward policy, while moveBackToInternet sends the same two attributes with empty values.
 * Each call opens its own RadiusClient and closes it in finally, and showOut decides whether both
 * packets are printed.
 */
package com.ge.adsl.radius.coa;

import org.tinyradius.attribute.RadiusAttribute;
import org.tinyradius.dictionary.AttributeType;
import org.tinyradius.packet.CoaRequest;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusClient;

public class CoaRequestUtil {

	
	private String brasIp;
	
	private String userIp;
	
	private String secret;
	
	private String context;
	
	private boolean showOut;
	
	public void setShowOut(boolean showOut) {
		this.showOut = showOut;
	}

	public void setBrasIp(String brasIp) {
		this.brasIp = brasIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public RadiusPacket moveBackToInternet(){
		RadiusClient rc = null;
		try{

			// One retry and a 10000 ms socket timeout bound how long a call can wait for the
			// reply.
			rc = new RadiusClient(brasIp, secret); 
			rc.setRetryCount(1);
			rc.setSocketTimeout(10000);
			CoaRequest coaRequest = new CoaRequest();
			coaRequest.addAttribute("Framed-IP-Address", userIp);
			coaRequest.addAttribute("NAS-IP-Address", brasIp);
			coaRequest.addAttribute("RB-Context-Name", context);
			// These two attributes are sent with empty values, which is what sets this request
			// apart from the one built in moveToVpn.
			addEmptyAttribute(coaRequest, "RB-HTTP-Redirect-URL");
			addEmptyAttribute(coaRequest, "RB-Forward-Policy");
			log(coaRequest);
			// 3799 is the UDP port RADIUS uses for CoA and Disconnect messages.
			RadiusPacket response = rc.communicate(coaRequest, 3799);
			log(response);
			return response;
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			if(rc != null){
				rc.close();
			}
		}
	}
	
	public RadiusPacket moveToVpn(){
		RadiusClient rc = null;
		try{
			
			rc = new RadiusClient(brasIp, secret); 
			rc.setRetryCount(1);
			rc.setSocketTimeout(10000);
			
			CoaRequest coaRequest = new CoaRequest();
			coaRequest.addAttribute("Framed-IP-Address", userIp);
			coaRequest.addAttribute("NAS-IP-Address", brasIp);
			coaRequest.addAttribute("RB-Context-Name", context);
			coaRequest.addAttribute("RB-HTTP-Redirect-URL", "http://203.0.113.10:8080/");
			coaRequest.addAttribute("RB-Forward-Policy", "in:no-money-policy");
			
			log(coaRequest);
			RadiusPacket response = rc.communicate(coaRequest, 3799);
			log(response);
			return response;
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			if(rc != null){
				rc.close();
			}
		}
		
	}

	/**
	 * Adds the attribute with an empty value, which TinyRadius's addAttribute(name, value) refuses.
	 */
	static void addEmptyAttribute(RadiusPacket packet, String name) {
		// The name must exist in the packet's dictionary; the vendor id and type code found there
		// let createRadiusAttribute build a vendor-specific attribute as well as a standard one.
		AttributeType type = packet.getDictionary().getAttributeTypeByName(name);
		RadiusAttribute attribute = RadiusAttribute.createRadiusAttribute(packet.getDictionary(), type.getVendorId(), type.getTypeCode());
		attribute.setAttributeValue("");
		packet.addAttribute(attribute);
	}

	private void log(RadiusPacket request) {
		if(showOut){
			System.out.println(request);
		}
	}
	
}
