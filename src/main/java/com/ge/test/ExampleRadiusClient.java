/*
 * Builds RADIUS accounting Start and Stop requests with JRadius and sends them to a collector.
 * send either hands the request to RadiusClient (UDP) or packs it into bytes itself and writes
 * them over a new TCP connection per packet. getAttributes supplies the attribute list that send
 * wraps in an AccountingRequest. The constructor must run first because it loads the attribute
 * dictionary that getAttributes relies on to resolve attribute names. main sends a Start and then
 * a Stop for each of two users, with both requests for a user sharing one session id.
 */
package com.ge.test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

import net.jradius.client.RadiusClient;
import net.jradius.packet.AccountingRequest;
import net.jradius.packet.RadiusFormat;
import net.jradius.packet.RadiusRequest;
import net.jradius.packet.attribute.AttributeFactory;
import net.jradius.packet.attribute.AttributeList;
import net.jradius.util.RadiusRandom;

/**
 * 模拟NAS发送计费开始/结束报文(采集程序Collect不回应答, 只发不收)
 * java com.ge.test.ExampleRadiusClient [主机 127.0.0.1] [端口 1813] [udp|socket]
 * socket方式: 每个报文一个TCP连接, 读回采集的"OK"
 */
public class ExampleRadiusClient
{
    private String strHost;

    private int nPort;

    private boolean bSocket;

    private RadiusClient radiusClient;

    public ExampleRadiusClient(String strHost, int nPort, boolean bSocket) throws Exception
    {
        // Attributes are created by name in getAttributes, so the dictionary has to be loaded
        // before that method is called; this is done again on every construction.
        AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
        this.strHost = strHost;
        this.nPort = nPort;
        this.bSocket = bSocket;
        // The shared secret given here is also the one send reads back with getSharedSecret for
        // TCP packing, so both paths use the same secret.
        radiusClient = new RadiusClient(InetAddress.getByName(strHost), "testing123", 1812, nPort, 1);
    }

    /**
     * 采集读取的属性
     * @param nStatusType 1:开始 2:结束
     */
    public AttributeList getAttributes(int nStatusType, String strLogin, String strSessionId, String strFramedIp) throws Exception
    {
        AttributeList attrs = new AttributeList();
        // Any status other than ACCT_STATUS_START becomes "Stop"; for example, a value of 3 gives
        // a Stop record but without the usage counters, since those are added only when the value
        // equals ACCT_STATUS_STOP.
        attrs.add(AttributeFactory.newAttribute("Acct-Status-Type", nStatusType == AccountingRequest.ACCT_STATUS_START ? "Start" : "Stop", "="));
        attrs.add(AttributeFactory.newAttribute("User-Name", strLogin, "="));
        attrs.add(AttributeFactory.newAttribute("Acct-Session-Id", strSessionId, "="));
        attrs.add(AttributeFactory.newAttribute("Framed-IP-Address", strFramedIp, "="));
        attrs.add(AttributeFactory.newAttribute("NAS-IP-Address", "127.0.0.1", "="));
        attrs.add(AttributeFactory.newAttribute("NAS-Port", "1024", "="));
        attrs.add(AttributeFactory.newAttribute("NAS-Port-Type", "Ethernet", "="));
        attrs.add(AttributeFactory.newAttribute("NAS-Port-Id", "eth 0/1/0/1:100.1000", "="));
        attrs.add(AttributeFactory.newAttribute("Calling-Station-Id", "00-11-22-33-44-55", "="));
        attrs.add(AttributeFactory.newAttribute("Class", "CLASS_0_1_2_3", "="));
        // Only Stop records carry session time, octet and packet counts and a terminate cause;
        // Start records stop at the common attributes above.
        if (nStatusType == AccountingRequest.ACCT_STATUS_STOP)
        {
            attrs.add(AttributeFactory.newAttribute("Acct-Session-Time", "3600", "="));
            attrs.add(AttributeFactory.newAttribute("Acct-Input-Octets", "102400", "="));
            attrs.add(AttributeFactory.newAttribute("Acct-Output-Octets", "204800", "="));
            attrs.add(AttributeFactory.newAttribute("Acct-Input-Packets", "100", "="));
            attrs.add(AttributeFactory.newAttribute("Acct-Output-Packets", "200", "="));
            attrs.add(AttributeFactory.newAttribute("Acct-Terminate-Cause", "User-Request", "="));
        }
        return attrs;
    }

    public void send(AttributeList attrs) throws Exception
    {
        RadiusRequest request = new AccountingRequest(radiusClient, attrs);
        if (!bSocket)
        {
            radiusClient.send(request);
            return;
        }
        // After packPacket, the buffer's position is the packed length, so only that many bytes of
        // the 4096-byte array are written below.
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        RadiusFormat.getInstance().packPacket(request, radiusClient.getSharedSecret(), buffer, true);
        Socket socket = new Socket(strHost, nPort);
        try
        {
            OutputStream out = socket.getOutputStream();
            out.write(buffer.array(), 0, buffer.position());
            out.flush();
            InputStream in = socket.getInputStream();
            // This read blocks until the collector sends at least one byte or closes the
            // connection, so the socket is not closed before the reply arrives; the bytes read are
            // discarded.
            in.read(new byte[2]);
        }
        finally
        {
            // Closing in finally ends the TCP connection even when the write or the read throws.
            socket.close();
        }
    }

    public static void main(String[] args) throws Exception
    {
        String strHost = args.length > 0 ? args[0] : "127.0.0.1";
        int nPort = args.length > 1 ? Integer.parseInt(args[1]) : 1813;
        // Only a third argument exactly equal to "socket" selects TCP; any other value, or none,
        // uses UDP through RadiusClient.
        boolean bSocket = args.length > 2 && args[2].equals("socket");
        ExampleRadiusClient client = new ExampleRadiusClient(strHost, nPort, bSocket);

        // 两个用户, 各发一个开始报文和一个结束报文
        String[] arrLogin = { "test_user_01", "test_user_02" };
        for (int i = 0; i < arrLogin.length; i++)
        {
            // One random 16-character id is reused for the Start and Stop of the same user, so the
            // collector can match the two records.
            String strSessionId = RadiusRandom.getRandomString(16);
            String strFramedIp = "10.0.0." + (i + 1);
            client.send(client.getAttributes(AccountingRequest.ACCT_STATUS_START, arrLogin[i], strSessionId, strFramedIp));
            System.out.println("Start:\t" + arrLogin[i] + "\t" + strSessionId);
            client.send(client.getAttributes(AccountingRequest.ACCT_STATUS_STOP, arrLogin[i], strSessionId, strFramedIp));
            System.out.println("Stop:\t" + arrLogin[i] + "\t" + strSessionId);
        }
        // The RadiusClient is closed even in socket mode, because the constructor always creates
        // it.
        client.radiusClient.close();
    }
}
