/*
 * Prints the shared totals of processed and failed lines, plus how many were added since the
 * previous print, once per second and without end.
 */
package com.ge.adsl.bossall;

/**
 * @file 实时查看处理结果的定时器
 */

public class BossAllTimer extends Thread{
	public static Count COUNT = new Count();		//总共处理记录数
	
	public static Count FAIL = new Count();			//总共处理失败的数
	
	/**
	 * @brief 实时打印处理结果
	 */
	@Override
	public void run() {
		long nOldCount = 0;
		
		while(true){
			long nCount = COUNT.getCount();
			long nFail = FAIL.getCount();
			// Per is the change since the last pass, e.g. a total of 1800 after 1500 prints 300/s.
			String str = "Total : "+nCount+", Fail : "+nFail+", Per : "+(nCount-nOldCount)+"/s";
			System.out.println("--------------#"+str+"#------------------");
			
			nOldCount = nCount;
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
