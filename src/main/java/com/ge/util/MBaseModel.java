package com.ge.util;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;

/**
 * 从连接池取连接执行opcode
 */
public class MBaseModel {

	/**
	 * 执行opcode, 用完归还连接; 出错(EBufException)时返回null
	 */
	public static FList runOpcode(PortalContextPool mPool, String strLabel, int nOpcode, FList in) {
		PortalContext ctx = mPool.getConnection();
		if (ctx == null)
			return null;
		try {
			return ctx.opcode(nOpcode, in);
		} catch (EBufException e) {
			System.out.println(strLabel + " Fail, " + e);
			return null;
		} finally {
			mPool.freeConnection(ctx);
		}
	}
}
