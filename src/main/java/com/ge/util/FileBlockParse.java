/*
 * Callback pair that FileBlockReader uses to find where each block starts and to turn a block's
 * text into a result.
 */
package com.ge.util;

public interface FileBlockParse {
    //判断块的开始标记是否是传入的行
    boolean isBlockStart(StringBuffer strHadReadData, String strCurrentLine);

    //解析数据返回解析结果
    Object parse(String strData);
}
