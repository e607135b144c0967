package com.ge.adsl.transferftpfile;

public class FTPInfo {

	public String strName = null;
	public String strIp = null;
	public int nPort = 0;
	public String strLogin = null;
	public String strPwd = null;
	public String strFromPath = null;

	public String toString() {
		// the password is masked so it never reaches logs or the console
		return new StringBuilder(String.valueOf(strName)).append(", ").append(strIp).append(":")
				.append(nPort).append(", ").append(strLogin).append(", ")
				.append("******").toString();
	}

}
