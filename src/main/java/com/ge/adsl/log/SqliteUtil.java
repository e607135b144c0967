/*
 * Wraps SQLite JDBC access for one database file path. buildTable and buildIndex each open a
 * connection, run one DDL statement and report success as a boolean. runSelect opens a read-only
 * connection per call and turns each row into a List. The batch methods share conn, pstmt and
 * nTotal across calls, so they must be called as openBatch, then addBatch any number of times,
 * then commitBatch, which commits and closes both. SQL errors are swallowed and surface as false,
 * an empty list or null instead of exceptions.
 */
package com.ge.adsl.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.SQLiteConfig;

/**
 * Sqlite工具
 */
public class SqliteUtil 
{
    // 空字符串
    private static final String STR_EMPTY = "";
    // 限制条件字段
    public static final String STR_LIMIT = "RN";
    
    /**
     * 功能描述: 加载驱动程序
     * 
     */
    static
    {
        try
        {
            // Runs once when the class is initialized. If the driver is missing, the error is only
            // printed, and later getConnection calls fail with SQLException, which the methods
            // turn into false or an empty list.
            Class.forName("org.sqlite.JDBC");
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
    // Sqlite数据库的目录
    private String strSqliteDBPath = null;
    // conn 连接
    private Connection conn = null;
    // statement
    private PreparedStatement pstmt = null;
    
    /**
     * Counts the rows queued since openBatch; commitBatch resets it to 0.
     */
    private int nTotal = 0;
    
    /**
     * 功能描述：构造函数
     * @param strSqliteDBPath Sqlite数据库目录
     */
    public SqliteUtil(String strSqliteDBPath)
    {
        this.strSqliteDBPath = strSqliteDBPath;
    }
    
    /**
     * 功能描述：生成表
     * @param strCreatSql 建表SQL语句
     * @return 建表是否成功，true：成功，false：失败
     */
    public boolean buildTable(String strCreatSql)
    {
        Connection conn = null;
        Statement stat = null;
        
        // A null or empty statement returns false without opening a connection.
        if ( strCreatSql == null || strCreatSql.length() == 0 )
        {
            return false;
        }
        
        boolean bSucc = false;
         
        try
        {
            conn = DriverManager.getConnection("jdbc:sqlite:" + this.strSqliteDBPath);
            
            stat = conn.createStatement();
            
            stat.executeUpdate(strCreatSql);
            
            // These explicit closes happen before bSucc is set. closeQuietly in finally closes
            // again, which JDBC treats as a no-op on closed objects.
            stat.close();
            conn.close();
            
            bSucc = true;
        }
        catch (SQLException e)
        {
        }
        finally
        {
            closeQuietly(stat, conn);
        }
         
        return bSucc;
    } 
    
    /**
     * 功能描述：生成索引
     * @param strIndexSql 建索引SQL语句
     * @return 建索引是否成功，true：成功，false：失败
     */
    public boolean buildIndex(String strIndexSql)
    {
        return buildTable(strIndexSql);
    }
    
    /**
     * Each close is in its own try, so a failing statement close still lets the connection close.
     */
    private static void closeQuietly(Statement stat, Connection conn)
    {
        try { if (stat != null) stat.close(); } catch (SQLException e) { }
        try { if (conn != null) conn.close(); } catch (SQLException e) { }
    }
    
    /**
     * 功能描述：运行Select语句
     * @param strSelectSql Select语句
     * @return List 结果集列表，失败时返回空列表
     */
    public List runSelect(String strSelectSql)
    {
        List arrRes = new ArrayList();
        Connection conn = null;
        Statement stat = null;
         
        try
        {
            // Opened read-only, so the select that QueryServer passes on cannot change the database.
            SQLiteConfig mConfig = new SQLiteConfig();
            mConfig.setReadOnly(true);
            // Every call opens a new connection to strSqliteDBPath, and the finally block closes
            // it.
            conn = mConfig.createConnection("jdbc:sqlite:" + this.strSqliteDBPath);
            stat = conn.createStatement();
            
            ResultSet rs = stat.executeQuery(strSelectSql);
            
            while (rs.next())
            {
                ResultSetMetaData rsmd = rs.getMetaData();
                int nColCount = rsmd.getColumnCount();
                // 一行信息
                List arrItem = new ArrayList();
                for (int nIndex = 1; nIndex <= nColCount; nIndex++)
                {
                    String strColName = null;
                    // 去掉第一列提示信息
                    if ( nIndex == 1 && (strColName = rsmd.getColumnName(nIndex)) != null 
                            && strColName.length() != 0 && strColName.equalsIgnoreCase(STR_LIMIT))
                    {
                        continue;
                    }
                    
                    Object obj = rs.getObject(nIndex);
                    // SQL NULL becomes "", so callers cannot tell NULL from an empty text value.
                    if (obj == null)
                    {
                        arrItem.add(STR_EMPTY);
                    }
                    else
                    {
                        arrItem.add(obj);
                    }
                }
                arrRes.add(arrItem);
            }
            
            stat.close();
            conn.close();
        }
        catch (SQLException e)
        {
            // Rows already collected are discarded, so a failure returns an empty list, just as a
            // select with no rows does.
            arrRes.clear();
        }
        finally
        {
            closeQuietly(stat, conn);
        }
        
        return arrRes;
    }
    
    /**
     * 功能描述：打开批量处理（开始事务）
     * @param strInsertSql 批量处理语句
     * @return 打开批量处理是否成功，true：成功，false：失败
     */
    public boolean openBatch(String strInsertSql)
    {
        boolean bSucc = false;
        
        try
        {
            // The connection and statement stay in fields until commitBatch. Calling openBatch
            // again first replaces them without closing the old ones.
            this.conn = DriverManager.getConnection("jdbc:sqlite:" + this.strSqliteDBPath);
            // With autocommit off, all rows added before commitBatch are committed as one
            // transaction.
            this.conn.setAutoCommit(false);
            this.pstmt = this.conn.prepareStatement(strInsertSql);
            
            bSucc = true;
            
            this.nTotal = 0;
        }
        catch (SQLException e)
        {
        }
        
        return bSucc;
    }
    
    /**
     * 功能描述：向批量处理中添加数据
     * @param arrArgs 批量处理数据
     */
    public void addBatch(List arrArgs)
    {
        // A null row is ignored and nTotal does not change.
        if (arrArgs == null)
        {
            return;
        }

        try
        {
            for (int i = 0; i < arrArgs.size(); i++)
            {
                // Each value is bound as text through toString. The parameter index is i + 1
                // because JDBC counts from 1. A null element throws NullPointerException, which
                // this catch does not handle.
                String strArgs = arrArgs.get(i).toString();
                this.pstmt.setString(i + 1, strArgs);
            }
            
            this.pstmt.addBatch();
            
            // Only rows that reached pstmt.addBatch without an SQLException are counted.
            this.nTotal++;
        }
        catch (SQLException e)
        {
        }
    }

    /**
     * 功能描述：提交批量处理
     * @return 批量处理返回值，null：失败
     */
    public int[] commitBatch()
    {
        int[] updateCounts = null;

        try
        {
            if (this.pstmt != null)
            {
                // If executeBatch throws, commit is skipped and null is returned.
                updateCounts = this.pstmt.executeBatch();
            }
            if (this.conn != null)
            {
                this.conn.commit();
            }
        }
        catch (SQLException e)
        {
        }

        // Statement and connection are closed whether or not the commit succeeded, so a new
        // openBatch is needed before more rows are added.
        try
        {
            if (this.pstmt != null)
            {
                this.pstmt.close();
            }
            if (this.conn != null)
            {
                this.conn.close();
            }
        }
        catch (SQLException e)
        {
        }

        this.nTotal = 0;
        
        return updateCounts;
    }
    
    // 批存储后的Log个数
    public int getTotal()
    {
        // Read this before commitBatch, which resets it to 0.
        return this.nTotal;
    }

    /**
     * main 函数
     * @param args 输入参数;
     * @throws IOException 
     */
    public static void main(String[] args) throws IOException 
    {
            // One line from stdin is read and echoed before the arguments are checked, so the
            // program waits for input even when the usage message follows.
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(System.in));
            String str = bufReader.readLine();
            System.out.println(str);
            
            if ( args.length != 2 )
            {
                System.out.println("java com.** db_path sql");
                return;
            }
            
            String strFile = args[0];
            String strSql = args[1];
            
            SqliteUtil mSqliteUtil = new SqliteUtil(strFile);
            
            long n = System.currentTimeMillis();
            
            List arrRes = mSqliteUtil.runSelect(strSql);
            
            for (int i = 0; i < arrRes.size(); i++)
            {
                System.out.println(arrRes.get(i));
            }
            
            // Prints the elapsed milliseconds for the query and the printing of its rows.
            System.out.println(System.currentTimeMillis() - n);
    }
}
