package com.ge.util;

/**
 * 单个事件接口
 * 
 */
interface SynLinkedListListener {

	/**
	 * 执行之前
	 * 
	 * @param type
	 *            事件类型
	 * @param list
	 *            链表
	 * @param o
	 *            数据
	 */
	public void eventBefore(int type, SynLinkedList list, Object o);

	/**
	 * 执行之后
	 * 
	 * @param type
	 *            事件类型
	 * @param list
	 *            链表
	 * @param o
	 *            数据
	 */
	public void eventAfter(int type, SynLinkedList list, Object o);

}
