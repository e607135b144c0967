/*
 * Entry point that counts the data file's lines, then starts the configured number of CreateBB
 * workers on one shared list whose size is set to 100, plus the BossAllTimer printer. It then
 * feeds every line of the file into that list. Next it polls once a second until the shared
 * processed count equals the line count, and prints the elapsed seconds and the throughput. main
 * ends the process itself because the worker and timer threads loop forever.
 */
package com.ge.adsl.bossall;

import com.ge.util.FileLineReader;
import com.ge.util.JTools;
import com.ge.util.WaitSynLinkedList;

import java.io.IOException;

/**
 * @file 系统处理入口
 */

public class Main {
	/**
	 * @brief 系统处理入口
	 * @param strFilePath 待处理的文件路径
	 */
	public void run(String strFilePath) throws IOException{
		//启动时间
		long nStartT = System.currentTimeMillis();
		
		//文件总行数
		long nFileRowCount = JTools.fileRowCount(strFilePath);
		
		FileLineReader mFileReader = new FileLineReader();
		boolean bSucc = mFileReader.open(strFilePath);
		if(!bSucc){
			System.out.println("文件开打失败!, FilePath = "+strFilePath);
			return;
		}

		//初始化业务数据缓存
		WaitSynLinkedList mList = new WaitSynLinkedList("All");
		mList.setSize(100);
		
		//线程数
		int nThreadNum = Integer.parseInt(BossAllInfo.STR_THREAD_COUNT);
		CreateBB[] mCreateBBThreads = new CreateBB[nThreadNum];
		
		//初始化业务线程
		for(int i=0; i<mCreateBBThreads.length; i++){
			mCreateBBThreads[i] = new CreateBB(i, mList);
			mCreateBBThreads[i].start();
		}
		
		//定时器
		Thread mThread = new BossAllTimer();
		mThread.start();
		
		//将每行数据转发到处理队列中
		while(mFileReader.hasNext()){
			String strLine = mFileReader.getLine();
			mList.addLast(strLine);
		}
		
		mFileReader.close();
		
		//等待所有数据处理完成
		while(nFileRowCount != BossAllTimer.COUNT.getCount()){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		//计算总的处理时间
		long nStopT = System.currentTimeMillis();
		// Whole seconds only: a run of 2900 ms shows 2, and 5000 lines then give 2500 per second.
		long nLenT = (nStopT-nStartT)/1000;
		System.out.println("--------------UseTime : "+(nLenT)+"------------------");
		System.out.println("--------------FileTotal : "+(nFileRowCount)+"------------------");
		System.out.println("--------------ProcessTotal : "+(BossAllTimer.COUNT.getCount())+"------------------");
		//不足一秒时按一秒计算，避免除零
		System.out.println("--------------ProcessPerSec : "+(BossAllTimer.COUNT.getCount()/(nLenT > 0 ? nLenT : 1))+"------------------");
	}
	
	/**
	 * @param args 业务线程数、数据文件、成功文件、失败文件
	 */
	public static void main(String[] args) {
		if(args.length != 4){
			System.out.println("java *** 业务线程数\t 数据文件\t\t成功文件\t\t失败文件");
			return;
		}
		else{
			// Arguments are stored as they are; a non-numeric thread count fails in
			// Integer.parseInt inside run, and the exception is printed below.
			BossAllInfo.STR_THREAD_COUNT = args[0];
			BossAllInfo.STR_DATA_FILE = args[1];
			BossAllInfo.STR_LOG = args[2];
			BossAllInfo.STR_FAIL_LOG = args[3];
		}
		
		Main file = new Main();
		
		try {
			file.run(BossAllInfo.STR_DATA_FILE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Stops the endless worker and timer threads once run returns or throws.
		System.exit(0);
	}
}
