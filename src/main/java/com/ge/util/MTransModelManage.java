/*
 * Builds, once, a list of MTransModel objects, each holding its own connection taken from a named
 * pool; callers then pick models by index.
 */
package com.ge.util;

import com.portal.pcm.PortalContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Global/TransPool 连接池中取至多 Global/TransSize 个连接, 每个连接一个 MTransModel
 */
public class MTransModelManage {

	public static boolean SHOW_DEBUG = false;

	public static boolean SHOW_TIME = false;

	private List arrMTransModel = new ArrayList();

	private MTransModelManage() {
		super();
	}

	public int getMTransModelSize() {
		return arrMTransModel.size();
	}

	public MTransModel getMTransModel(int nIndex) {
		return (MTransModel) arrMTransModel.get(nIndex);
	}

	private static MTransModelManage mMTransModelManage = null;

	/**
	 * 单例
	 */
	public static synchronized MTransModelManage getMTransModelManage(IniOperation mIni) {
		// Only the first call reads mIni; later calls return the same instance and ignore their
		// argument.
		if (mMTransModelManage == null) {
			mMTransModelManage = new MTransModelManage();
			PortalContextPool mPool = PortalContextPool.getPortalContextPool(
					mIni.getKeyValue("Global", "TransPool"));
			long nSize = mIni.getKeyValueInt("Global", "TransSize");
			for (int i = 0; i < nSize; i++) {
				PortalContext ctx = mPool.getConnection();
				if (ctx == null) {
					// Stops at the first unavailable connection, so there may be fewer than
					// TransSize models; a missing TransSize gives none.
					break;
				}
				mMTransModelManage.arrMTransModel.add(new MTransModel(ctx));
			}
		}
		return mMTransModelManage;
	}
}
