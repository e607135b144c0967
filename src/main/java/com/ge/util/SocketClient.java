/*
 * Sends one GBK-encoded text request over a TCP socket and reads the whole reply. Callers connect,
 * send once, call get, then close. send shuts down the output side after writing, so the server
 * sees end of input and each connection carries a single request. get then reads until the server
 * closes its side.
 */
package com.ge.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Date;

/**
 * socket发送类
 */
public class SocketClient {
	private String strIp = null;

	private int nPort = 9000;

	private Socket client = null;

	private DataOutputStream out = null;

	private DataInputStream in = null;

	public SocketClient(String strIp, int nPort) {
		this.strIp = strIp;
		this.nPort = nPort;
	}

	public boolean connect() {
		// Reconnecting first closes any earlier socket and streams, so one instance holds at most
		// one connection.
		if (client != null) {
			this.close();
		}
		boolean bSucc = false;
		try {
			client = new Socket(strIp, nPort);
			out = new DataOutputStream(client.getOutputStream());
			in = new DataInputStream(client.getInputStream());
			bSucc = true;
		} catch (Exception e) {
			System.out.println(new Date());
			System.out.println(e);
			System.out.println(e.getMessage());
		}

		return bSucc;
	}

	public void close() {

		if (this.in != null) {
			try {
				this.in.close();
			} catch (IOException e1) {
			}
		}

		if (this.out != null) {
			try {
				this.out.close();
			} catch (IOException e1) {
			}
		}

		if (this.client != null) {
			try {
				this.client.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * 发送
	 * 
	 * @param strData
	 *            命令数据
	 */
	public boolean send(String strData) {

		// Returns false before a successful connect. Any IOException also gives false, including
		// the one a second send on the same connection raises, because output is already shut
		// down.
		if (out == null) {
			return false;
		}

		boolean bSucc = false;

		try {
			// 报文为GBK编码(与get一致)
			byte request[] = strData.getBytes("GBK");
			out.write(request);
			out.flush();
			// Half-closing the output marks the end of the request while input stays open for get.
			client.shutdownOutput();
			bSucc = true;
		} catch (IOException e) {

		}

		return bSucc;
	}

	/**
	 * 反馈
	 * 
	 * @return 反馈数据
	 */
	public String get() {
		// The reply is read in chunks until the server ends the stream.
		if (in == null) {
			return null;
		}
		byte reply[] = new byte[2048];
		String strData = null;

		try {
			// Bytes are buffered and decoded only once at the end. This keeps a multi-byte GBK
			// character that is split across two 2048-byte chunks intact.
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			int n;
			while ((n = in.read(reply)) != -1) {
				buf.write(reply, 0, n);
			}
			// trim strips surrounding whitespace. Returns null on an I/O error.
			strData = new String(buf.toByteArray(), "GBK").trim();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return strData;
	}

	public static void main(String[] args) {
		// Sample request that main sends and whose reply it prints.
		String strData = "<UniBSS><OrigDomain>ECIP</OrigDomain><HomeDomain>UCRM</HomeDomain><BIPCode>BIP2A011"
                + "</BIPCode><BIPVer>0100</BIPVer><ActivityCode>T2000111</ActivityCode><ActionCode>0</Actio"
                + "nCode><ActionRelation>0</ActionRelation><Routing><RouteType>01</RouteType><RouteValue>"
                + "13900001111</RouteValue></Routing><ProcID>PROC2016011515202502410605452</ProcID><TransIDO"
                + ">SSP2016011515202502410605451</TransIDO><ProcessTime>20160115152025</ProcessTime><SPReser"
                + "ve><TransIDC>201601151520258386880104008111</Tran"
                + "sIDC><CutOffDay>20160115</CutOffDay><OSNDUNS>0002</OSNDUNS><HSNDUNS>9100</HSNDUNS><Conv"
                + "ID></ConvID></SPReserve><TestFlag>0</TestFlag><MsgSender>9800</MsgSender><MsgReceiver>9"
                + "801</MsgReceiver><SvcContVer>0100</SvcContVer><SvcCont><![CDATA[<?xml version=\"1.0\" en"
                + "coding=\"UTF-8\"?><FlowSearchReq><UserNumber>13900001111</UserNumber><BizType>01</BizType"
                + "></FlowSearchReq>]]></SvcCont></UniBSS>";

		// 服务器地址: SocketClient.ini [Global] ServerIp, 没有时为 10.28.71.108
		String strIp = "10.28.71.108";
		IniOperation mIni = new IniOperation();
		try {
			// The ini path is the path of the classpath root URL. It is URL-decoded so that
			// escapes such as %20 become real characters. A literal '+' is first turned into %2B
			// so that URLDecoder keeps it instead of making it a space.
			if (mIni.loadIni(URLDecoder.decode((SocketClient.class.getResource("/").getPath() + "SocketClient.ini").replace("+", "%2B"), "UTF-8"))
					&& mIni.getKeyValue("Global", "ServerIp") != null) {
				strIp = mIni.getKeyValue("Global", "ServerIp");
			}
		} catch (UnsupportedEncodingException e) {
		}
		// If connect fails on this fresh instance, send returns false and get returns null, which
		// is what gets printed.
		SocketClient sender = new SocketClient(strIp, 12026);
		boolean bSucc = sender.connect();
		System.out.println(bSucc);
		sender.send(strData);
		String strRes = sender.get();
		sender.close();
		System.out.println(strRes);

	}

}
