/*
 * Per-NAS counts for one timer interval, keyed by NAS-IP-Address in HandleBrasThread.BRAS_MAP;
 * getTotal, the sum of the three counts, orders the timer's report.
 */
package com.ge.adsl.collectall.bras;

class BrasStatInfo
{
		public String strIp = null;
		public long nAuth = 0;
		public long nStart = 0;
		public long nStop = 0;

		public BrasStatInfo(String strIp)
		{
				this.strIp = strIp;
		}

		public long getTotal()
		{
				return nAuth + nStart + nStop;
		}

		public String toString()
		{
				StringBuffer strBuf = new StringBuffer();
				strBuf.append("Ip=");
				strBuf.append(strIp);

				strBuf.append(", Total=");
				strBuf.append(nAuth + nStart + nStop);

				strBuf.append(", Auth=");
				strBuf.append(nAuth);

				strBuf.append(", Start=");
				strBuf.append(nStart);

				strBuf.append(", Stop=");
				strBuf.append(nStop);

				return strBuf.toString();
		}
}
