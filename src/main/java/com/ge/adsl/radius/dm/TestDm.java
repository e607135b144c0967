/*
 * Sends one RADIUS Disconnect request carrying a single attribute taken from the command line and
 * prints the reply.
 */
package com.ge.adsl.radius.dm;

import org.tinyradius.packet.DmRequest;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusClient;

public class TestDm {
	
	public static RadiusPacket getDm(String key, String value){
		DmRequest dq = new DmRequest();
		dq.addAttribute(key, value);
		return dq;
	}

	public static void main(String [] args) throws Exception{
        // The arguments are the server address, the shared secret, then the attribute name and its
        // value; fewer than four throws ArrayIndexOutOfBoundsException.
        RadiusClient rc = new RadiusClient(args[0], args[1]); 
        rc.setRetryCount(1);
        rc.setSocketTimeout(10000);
        RadiusPacket packet = getDm(args[2], args[3]);
        RadiusPacket response = rc.communicate(packet,3799);
        System.out.println(response);
	}

}
