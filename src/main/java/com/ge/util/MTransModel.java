/*
 * Runs opcodes on one connection held for its lifetime, delegating to MBaseModel with the debug
 * and timing flags of MTransModelManage.
 */
package com.ge.util;

import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;

/**
 * 独占一个连接执行 opcode
 */
public class MTransModel {

	private PortalContext ctx = null;

	public MTransModel(PortalContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * 执行 opcode, 失败返回 null
	 */
	public FList runOpcode(String strLabel, int nOpcode, FList in) {
		return MBaseModel.runOpcode(ctx, strLabel, nOpcode, in,
				MTransModelManage.SHOW_DEBUG, MTransModelManage.SHOW_TIME);
	}
}
