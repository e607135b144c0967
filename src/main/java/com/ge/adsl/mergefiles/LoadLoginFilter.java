/*
 * Reads LoginFilter.ini from the class path root in two ways: exact logins to keep out of the
 * collection output, and domain fragments, written as lines starting with '*', to match inside
 * logins. Lines starting with '#' are skipped by both readers. The file is reread on each call, so
 * a change to it takes effect at the next merge pass.
 */
package com.ge.adsl.mergefiles;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加载LoginFilter.ini文件
 *
 * */
 class LoadLoginFilter{

    /**
     * Keeps each line whose first character is neither '#' nor '*', trimmed, in a set so
     * duplicates collapse. If the file can't be read, the IOException is swallowed and the set
     * holds only what was read before it.
     */
    public static Set loadAllLogin(){
        Set mLoginFilterList = new HashSet();
        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath()+"LoginFilter.ini";
        try {
            LineNumberReader mLineNumberReader = new LineNumberReader(new InputStreamReader(new FileInputStream(path)));
            String line = null;
            while(mLineNumberReader.ready())
            {
                line = mLineNumberReader.readLine();
                if (line.length()==0)
                    continue;
                if (line.charAt(0)=='#')
                    continue;
                if (line.charAt(0)=='*')
                    continue;
                String strLogin = line.trim();
                if (strLogin.length()==0)
                    continue;
                mLoginFilterList.add(strLogin);
            }
            mLineNumberReader.close();
        } catch (IOException e) {

        }
        return mLoginFilterList;
    }

    public static List loadXYDomain(){
        List mDomainFilterList = new ArrayList();
        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath()+"LoginFilter.ini";
        try {
            LineNumberReader mLineNumberReader = new LineNumberReader(new InputStreamReader(new FileInputStream(path)));
            String line = null;
            while(mLineNumberReader.ready())
            {
                line = mLineNumberReader.readLine();
                if (line.length()==0)
                    continue;
                if (line.charAt(0)=='#')
                    continue;
                if (line.charAt(0)!='*')
                    continue;
                // The first character is '*', not whitespace, so trim leaves it and substring(1)
                // removes it.
                String strLogin = line.trim().substring(1);
                if (strLogin.length()==0)
                    continue;
                mDomainFilterList.add(strLogin);
            }
            mLineNumberReader.close();
        } catch (IOException e) {

        }
        return mDomainFilterList;
    }


}
