/*
 * Named, thread-safe queue whose instances are shared through a static registry keyed by name.
 * Producers add at either end and wake every waiter, while removeFirst blocks until an item
 * exists. Add and remove listeners run before and after each change while the lock on mList is
 * held, so a slow listener delays every producer and consumer of that list.
 */
package com.ge.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 增加同步处理功能
 * 
 */
public class SynLinkedList {

    protected String strName = null; // 名称

    protected LinkedList mList = null; // 数据

    protected SynLinkedListListenerManage mAddManage = new SynLinkedListListenerManage();

    protected SynLinkedListListenerManage mRemoveManage = new SynLinkedListListenerManage();

    /**
     * Outside this package, instances come only from getSynLinkedList, which gives one shared list
     * per name.
     */
    SynLinkedList(String strName) {
        this.strName = strName;
        this.mList = new LinkedList();
    }

    /**
     * 获取名称
     * @return 名称
     */
    public String getName() {
        return strName;
    }

    /**
     * 添加Add事件
     * @param mListener 接听类
     */
    public synchronized void addAddEventListener(AddEventListener mListener) {
        mAddManage.addListener(mListener);
    }

    /**
     * 删除Add事件
     * @param mListener 接听类
     */
    public synchronized void removeAddEventListener(AddEventListener mListener) {
        mAddManage.removeListener(mListener);
    }

    /**
     * 添加Remove事件
     * @param mListener 接听类
     */
    public synchronized void addRemoveEventListener(RemoveEventListener mListener) {
        mRemoveManage.addListener(mListener);
    }

    /**
     * 移除Remove事件
     * @param mListener 接听类
     */
    public synchronized void removeRemoveEventListener(
        RemoveEventListener mListener) {
        mRemoveManage.removeListener(mListener);
    }

    /**
     * 在首部添加数据
     * @param o 对象
     */
    public void addFirst(Object o) {
        synchronized (mList) {
            // The before-event runs ahead of the insert and the after-event follows it. notifyAll
            // wakes every thread blocked in removeFirst, and each one rechecks whether the list is
            // empty.
            mAddManage.eventBefore(AddEventListener.ADD_FIRST, this, o);
            mList.addFirst(o);
            mList.notifyAll();
            mAddManage.eventAfter(AddEventListener.ADD_FIRST, this, o);
        }
    }

    /**
     * 在尾部添加数据
     * @param o 对象
     */
    public void addLast(Object o) {
        synchronized (mList) {
            mAddManage.eventBefore(AddEventListener.ADD_LAST, this, o);
            mList.addLast(o);
            mList.notifyAll();
            mAddManage.eventAfter(AddEventListener.ADD_LAST, this, o);
        }
    }

    /**
     * 数组批量添加数据
     */
    public void addAll(Collection c) {
        synchronized (mList) {
            // Listeners get the whole collection as one ADD_LAST_ALL event, not one event per
            // element.
            mAddManage.eventBefore(AddEventListener.ADD_LAST_ALL, this, c);
            mList.addAll(c);
            mList.notifyAll();
            mAddManage.eventAfter(AddEventListener.ADD_LAST_ALL, this, c);
        }
    }

    /**
     * 获取队列大小
     * @return 大小
     */
    public int getSize() {
        return mList.size();
    }

    /**
     * 清空队列
     */
    public void clear() {
        // Fires no remove events and wakes no one.
        synchronized (mList) {
            mList.clear();
        }
    }

    /**
     * 从首部获取数据
     * @return 对象
     */
    public Object removeFirst() {
        Object obj = null;
        synchronized (mList) {
            // An interrupt is printed and the wait resumes, so this method returns only with an
            // item.
            while (mList.isEmpty() == true) {
                try {
                    mList.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The before-event gets null because the item is not yet taken; the after-event gets
            // the removed item.
            mRemoveManage.eventBefore(RemoveEventListener.REMOVE_FIRST,
                                      this,
                                      null);
            obj = mList.removeFirst();
            mRemoveManage.eventAfter(RemoveEventListener.REMOVE_FIRST, this, obj);
            return obj;
        }
    }

    /**
     * 全部删除
     * @return 全部数据
     */
    public Object[] removeAll() {
        // Does not wait: an empty list yields an empty array. The after-event sees the snapshot
        // while the items are still in the list.
        Object[] obj = null;
        synchronized (mList) {
            mRemoveManage.eventBefore(RemoveEventListener.REMOVE_FIRST_ALL,
                                      this,
                                      null);
            obj = mList.toArray();
            mRemoveManage.eventAfter(RemoveEventListener.REMOVE_FIRST_ALL, this, obj);
            mList.clear();
        }
        return obj;
    }

    private static Map mapList = new HashMap();

    /**
     * Lists are created on first request and never removed from the registry.
     */
    public static synchronized SynLinkedList getSynLinkedList(String strName) {
        SynLinkedList mList = (SynLinkedList) mapList.get(strName);
        if (mList == null) {
            mList = new SynLinkedList(strName);
            mapList.put(strName, mList);
        }
        return mList;
    }

    public static synchronized List getSynLinkedNameS() {
        Set keySet = mapList.keySet();
        Iterator it = keySet.iterator();
        List arr = new ArrayList();
        while (it.hasNext()) {
            arr.add(it.next());
        }
        return arr;
    }
}
