package com.ge.adsl.collect.test;

import java.io.IOException;

/**
 * 同CollectSnifferTest74: 在网卡上抓取发往端口的UDP报文, 解析并打印
 * java com.ge.adsl.collect.test.CollectSnifferTest82 [网卡 lo] [端口 1813]
 */
public class CollectSnifferTest82 extends CollectSnifferTest74 {

	public CollectSnifferTest82() {
		super();
	}

	public static void main(String[] args) throws IOException {
		CollectSnifferTest74.main(args);
	}
}
