/*
 * Wraps a byte buffer together with the moment its packet object was built, and renders that
 * moment as yyyyMMddHHmmss.SSS text.
 */
package com.ge.adsl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataPacket {
	/**
	 * 时间
	 */
	private Date dateNow = new Date();
	/**
	 * 数据内容
	 */
	private byte[] dataBuffer = null;

	/**
	 *
	 * @param dataBuffer 数据内容
	 */
	public DataPacket(byte[] dataBuffer) {
		// The array is stored by reference, so later writes by the caller show through
		// getDataBuffer.
		this.dataBuffer = dataBuffer;
		// The time is taken again here, so it marks when this constructor ran.
		this.dateNow = new Date();
	}

	/**
	 *
	 * @return 格式化的时间字符串
	 */
	public String getStrTime() {
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe.
		DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss.SSS",
				Locale.US);
		return formatter.format(dateNow);
	}

	/**
	 *
	 * @return 时间
	 */
	public Date getDateTime() {
		return dateNow;
	}

	/**
	 *
	 * @return 数据内容
	 */
	public byte[] getDataBuffer() {
		return dataBuffer;
	}

}
