/*
 * Holds the directory path of one merge_N section, with a trailing separator.
 */
package com.ge.adsl.mergefiles;

public class MergePath
{

    public MergePath()
    {
        strPath = null;
    }

    public String strPath;
}


//点拨  要合并的文件的路径
