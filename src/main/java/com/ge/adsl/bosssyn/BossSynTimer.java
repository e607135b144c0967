/*
 * Timer callback that prints ProcessBossThread's success and failure totals, the time of its
 * latest poll and the last row id it dispatched.
 */
package com.ge.adsl.bosssyn;

import com.ge.adsl.Timer;

/**
 * @file 实时查看处理结果的定时器
 */

class BossSynTimer extends Timer{
	@Override
	public void runItem(boolean bPrint) {
		System.out.println("TotalSucc"+"\t"+ProcessBossThread.objTotalSucc.getValue());
		System.out.println("TotalFail"+"\t"+ProcessBossThread.objTotalFail.getValue());
		System.out.println("NewProccT"+"\t"+ProcessBossThread.strProccT);
		System.out.println("CurrBossId"+"\t"+ProcessBossThread.strBossId);
		System.out.println("----------------------------------------");
	}
}
