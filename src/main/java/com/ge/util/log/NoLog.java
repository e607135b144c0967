package com.ge.util.log;

/**
 * 不记录任何内容的日志实现
 */
public class NoLog extends Log {

	/**
	 * 关闭日志记录
	 * 
	 * @see com.ge.util.log.Log#closeCore()
	 */
	public void closeCore() {
		//do nothing
	}

	/**
	 * 记录字符日志
	 * 
	 * @see com.ge.util.log.Log#toLogCore(java.lang.String)
	 */
	public void toLogCore(String strContent) {
		//do nothing		
	}

}
