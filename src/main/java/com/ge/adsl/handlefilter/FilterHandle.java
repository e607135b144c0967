/*
 * Appends the string form of each non-null record to a named SynLinkedList. The name comes from
 * the subclass constructor, and the list is looked up in init.
 */
package com.ge.adsl.handlefilter;

import com.ge.adsl.handle.Handle;
import com.ge.util.SynLinkedList;

/**
 * 过滤处理模块：放入结果ArrayList
 *
 */
public class FilterHandle extends Handle {
	/** 保存Alteon Buffer */
	private String strListName = null;
	private SynLinkedList mSynList = null;
	
	/**
	 * 构造函数
	 * @param strListName：保存Alteon Buffer
	 */
	public FilterHandle(String strListName) {
		this.strListName = strListName;
	}

	/**
	 * 获取同步ArrayList
	 */
	public void init() {
		// init must run before doHandle, which uses mSynList without a null check.
		mSynList = SynLinkedList.getSynLinkedList(strListName);
	}

	/**
	 * 放入Alteon Buffer
	 */
	public void doHandle(Object obj) {
		if(obj == null) return;
		mSynList.addLast(obj.toString());
	}

}
