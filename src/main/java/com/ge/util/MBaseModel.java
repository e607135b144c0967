/*
 * Runs an opcode on a connection borrowed from a PortalContextPool and returned afterwards. The
 * static flags turn on printing of input, output and elapsed time. MTransModel reuses the
 * package-level overload with its own connection and flags.
 */
package com.ge.util;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;

/**
 * 从连接池取连接执行 opcode
 */
public class MBaseModel {

	public static boolean SHOW_DEBUG = false;

	public static boolean SHOW_TIME = false;

	/**
	 * 当前数据库号, 取不到连接返回 0
	 */
	public static long getPortalCurrentDB(PortalContextPool mPool) {
		PortalContext ctx = mPool.getConnection();
		if (ctx == null) {
			return 0;
		}
		long nDb = ctx.getCurrentDB();
		mPool.freeConnection(ctx);
		return nDb;
	}

	/**
	 * 执行 opcode, 失败返回 null
	 */
	public static FList runOpcode(PortalContextPool mPool, String strLabel, int nOpcode, FList in) {
		PortalContext ctx = mPool.getConnection();
		if (ctx == null) {
			return null;
		}
		try {
			return runOpcode(ctx, strLabel, nOpcode, in, SHOW_DEBUG, SHOW_TIME);
		} finally {
			// Returned in finally, so the connection goes back even if the call throws.
			mPool.freeConnection(ctx);
		}
	}

	static FList runOpcode(PortalContext ctx, String strLabel, int nOpcode, FList in,
			boolean bDebug, boolean bTime) {
		if (bDebug) {
			System.out.println(strLabel + " In:\n" + in);
		}
		long nStart = System.currentTimeMillis();
		FList out = null;
		try {
			out = ctx.opcode(nOpcode, in);
		} catch (EBufException e) {
			System.err.println(strLabel + " : " + e);
		}
		if (bTime) {
			System.out.println(strLabel + " : " + (System.currentTimeMillis() - nStart) + " ms");
		}
		if (bDebug) {
			System.out.println(strLabel + " Out:\n" + out);
		}
		return out;
	}
}
