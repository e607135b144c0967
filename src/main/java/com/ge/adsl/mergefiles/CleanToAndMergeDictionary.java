/*
 * On start-up, puts the source files in every merge directory that a stopped run left with the
 * .ing suffix back under their names, so the next pass merges them again. It then deletes every
 * file in the GE and collection directories that ends with the configured temp suffix, which are
 * output files not yet given their final names. It reads paths from the MergeGlobalInfo singleton,
 * so that must already be loaded.
 */
package com.ge.adsl.mergefiles;

import com.ge.util.FileHelper;

import java.util.List;

/**
 * merge目录下无用文件的清除
 * */
public class CleanToAndMergeDictionary {
    public CleanToAndMergeDictionary() {
    }

    /**
     * 清除以旧文件，中间文件
     * */
    public void cleanTempFile() {
        MergeGlobalInfo mMergeGlobalInfo = MergeGlobalInfo.getGlobalInfo();
        List arrMerge = mMergeGlobalInfo.arrMerge;
        if (arrMerge == null)
            return;

        // No merge directories were configured, so nothing is restored or deleted, including the
        // GE and collection temp files below.
        if (arrMerge.size() == 0)
            return;

        //处理以旧文件================================================
        for (int i = 0; i < arrMerge.size(); i++) {
            MergePath mMergePath = (MergePath) arrMerge.get(i);
            if (mMergePath==null)
                continue;
            //还原合并目录中未处理完的.ing文件
            String[] arrFilePath = FileHelper.ls(mMergePath.strPath);
            for (int j= 0; j < arrFilePath.length; j++) {
                String strFilePath = arrFilePath[j];
                if (strFilePath.endsWith(".ing")){
                    // The name is cut at the first ".ing", so "a.dat.ing" becomes "a.dat".
                    String strNewFilePath = strFilePath.substring(0, strFilePath.indexOf(".ing"));

                    FileHelper.renameFile(mMergePath.strPath+strFilePath,mMergePath.strPath+strNewFilePath);
                }
            }//end of for j
        }//end of for i


        //删除GE目录中的临时文件=================================================
        String[] arrFilePath = FileHelper.ls(mMergeGlobalInfo.strGePath);
        // The temp names come from MergeFilesThread.runItem (final name plus strTempFileEndWith),
        // and only a completed pass renames them to their final names.
        for (int j= 0; j < arrFilePath.length; j++) {
            String strFilePath = arrFilePath[j];
            if (strFilePath.endsWith(mMergeGlobalInfo.strTempFileEndWith)){
                FileHelper.rm(mMergeGlobalInfo.strGePath +strFilePath);
            }
        }//end of for j


        //删除可疑目录中的临时文件=================================================


        arrFilePath = FileHelper.ls(mMergeGlobalInfo.strCollPath);
        for (int j= 0; j < arrFilePath.length; j++) {
            String strFilePath = arrFilePath[j];
            if (strFilePath.endsWith(mMergeGlobalInfo.strTempFileEndWith)){
                FileHelper.rm(mMergeGlobalInfo.strCollPath +strFilePath);
            }
        }//end of for j
    }//end of clean
}//end of CleanToAndMergeDictionary
