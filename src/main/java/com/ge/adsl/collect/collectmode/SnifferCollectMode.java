/*
 * Collect mode that reads capture settings from the "Global" section of mIni and starts an
 * ObtainThread on the inherited network name and collect port. getData then hands out that
 * thread's payloads, so init must succeed first; otherwise obtT stays null.
 */
package com.ge.adsl.collect.collectmode;

import com.ge.adsl.collect.ICollectMode;

public class SnifferCollectMode extends ICollectMode {
	private String strKey = "Global";

	private ObtainThread obtT = null;

	public SnifferCollectMode() {
	}

	protected boolean init() {
		String strProtocol = mIni.getKeyValue(strKey, "PacketProtocol");
		int nMaxLength = (int) mIni.getKeyValueInt(strKey, "PacketMaxLength");
		int nTimeout = (int) mIni.getKeyValueInt(strKey, "ObtainPacketTimeOut");
		// 目标服务器IP(逗号分隔)及端口, 不配置时用ObtainThread的缺省值
		String strServerIp = mIni.getKeyValue(strKey, "ServerIp");
		int nServerPort = (int) mIni.getKeyValueInt(strKey, "ServerPort");

		try {
			obtT = new ObtainThread(strProtocol, strNetworkName, nCollectPort, nMaxLength, nTimeout, strServerIp, nServerPort);
		} catch (Exception e) {
			System.out.println("obtain packets Thread init fail");
			return false;
		}
		// The capture thread starts only after construction succeeded; on failure init returns
		// false without starting anything.
		obtT.start();
		return true;
	}

	public byte[] getData() {
		byte[] bBuf = obtT.getData();
		return bBuf;
	}
}
