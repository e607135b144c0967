/*
 * Loads fail-log lines from a fixed file into a new SQLite table. It creates the table and the
 * login index, then parses each line with CMFailLog.parse. Each parsed line is bound to a prepared
 * insert and batched, and the batch is executed and committed every 100 rows. The rest is flushed
 * at the end, and the elapsed milliseconds are printed.
 */
package com.ge.adsl.log.test;

import com.ge.adsl.log.CMFailLog;
import com.ge.util.FileLineReader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class TestMain {
	private static String strCreatSql = "create table fail_log_t ( id integer primary key autoincrement, time varchar(20), version varchar(20), login varchar(20), bras_ip varchar(20), auth_res varchar(4), log_level varchar(4), write_level varchar(4), msg varchar(256));";
    private static String strIndexSql = "create index fail_log_t_login ON fail_log_t(login);";
    private static String strInsertSql = "insert into fail_log_t(time,version,login,bras_ip,auth_res,log_level,write_level,msg) values (?,?,?,?,?,?,?,?);";
    
	public static void main(String[] args) throws Exception{
		long n = System.currentTimeMillis();
		Class.forName("org.sqlite.JDBC");
    	
        Connection conn = DriverManager.getConnection("jdbc:sqlite:C:\\test\\db\\fail_log.db");
        Statement stat = conn.createStatement();
        
        // A plain create table throws if fail_log_t already exists, so this only succeeds on a
        // database without that table.
        stat.executeUpdate(strCreatSql);
        stat.executeUpdate(strIndexSql);
        
        // Autocommit is turned off after the DDL, so inserts become visible only at each explicit
        // commit.
        conn.setAutoCommit(false);
        PreparedStatement pstmt = conn.prepareStatement(strInsertSql);
        
        FileLineReader fileLineReader = new FileLineReader();
        
        boolean isOpen = fileLineReader.open("C:\\test\\log\\20120310_fail");
        if ( !isOpen )
        {
            System.out.println("文件打开失败");
            return;
        }
        
        int nCount = 0;
        
        while (fileLineReader.hasNext())
        {
            String strLog = fileLineReader.getLine();
            
            CMFailLog mCMFailLog = CMFailLog.parse(strLog);
            // Lines that do not parse are printed and skipped, and they do not count toward the
            // 100-row flush.
            if ( mCMFailLog == null )
            {
                System.out.println(strLog);
                continue;
            }

            nCount++;
            
            // Parameter order follows the column list in strInsertSql; id is autoincrement and not
            // bound.
            pstmt.setString(1, mCMFailLog.strTime);
            pstmt.setString(2, mCMFailLog.strVersion);
            pstmt.setString(3, mCMFailLog.strLogin);
            pstmt.setString(4, mCMFailLog.strBrasIp);
            pstmt.setString(5, mCMFailLog.strAuthRes);
            pstmt.setString(6, mCMFailLog.strLogLevel);
            pstmt.setString(7, mCMFailLog.strWriteLevel);
            pstmt.setString(8, mCMFailLog.strMsg);
            
            pstmt.addBatch();
            
            // For example, 250 parsed lines commit at 100 and 200, and the remaining 50 are
            // committed after the loop.
            if ( nCount == 100 )
            {
                pstmt.executeBatch();
                conn.commit();
                
                System.out.println("--------- " + nCount + " ---------");
                nCount = 0;
                
                pstmt.close();
                stat.close();
                pstmt = conn.prepareStatement(strInsertSql);
                stat = conn.createStatement();
            }
        }
        
        // Flushes the rows left after the last full group of 100; with none pending, this commits
        // nothing new.
        pstmt.executeBatch();
        conn.commit();
        
        conn.close();
        
        fileLineReader.close();
        
        System.out.println(System.currentTimeMillis() - n);
	}

}
