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

		try {
			obtT = new ObtainThread(strProtocol, strNetworkName, nCollectPort, nMaxLength, nTimeout);
		} catch (Exception e) {
			System.out.println("obtain packets Thread init fail");
			return false;
		}
		obtT.start();
		return true;
	}

	public byte[] getData() {
		byte[] bBuf = obtT.getData();
		return bBuf;
	}
}
