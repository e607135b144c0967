/*
 * Pages through a step search on one connection, driven by the FList given at construction:
 * stepSearch once, stepNext for each further batch, then stepEnd. stepNext and stepEnd send the
 * input's FldPoid, and stepNext also sends a results element.
 */
package com.ge.util;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;

import java.util.Enumeration;

/**
 * 分步搜索: stepSearch 取第一批, stepNext 取下一批, stepEnd 结束
 */
public class ObjectReader {

	private PortalContext ctx = null;

	private FList in = null;

	public ObjectReader(PortalContext ctx, FList in) {
		this.ctx = ctx;
		this.in = in;
	}

	public FList stepSearch() throws EBufException {
		return ctx.opcode(PortalOp.STEP_SEARCH, in);
	}

	/**
	 * 每批条数与 stepSearch 的 FldResults 元素号相同
	 */
	public FList stepNext() throws EBufException {
		FList next = new FList();
		next.set(FldPoid.getInst(), in.get(FldPoid.getInst()));
		SparseArray arrResult = in.get(FldResults.getInst());
		Enumeration enuKey = arrResult.getKeyEnumerator();
		// The first key of the input's FldResults array becomes the new request's element id, with
		// no sub-FList attached.
		next.setElement(FldResults.getInst(), ((Integer) enuKey.nextElement()).intValue());
		return ctx.opcode(PortalOp.STEP_NEXT, next);
	}

	public void stepEnd() throws EBufException {
		FList end = new FList();
		end.set(FldPoid.getInst(), in.get(FldPoid.getInst()));
		ctx.opcode(PortalOp.STEP_END, end);
	}
}
