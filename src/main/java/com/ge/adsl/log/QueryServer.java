/*
 * Runs a TCP query service over SQLite log databases. run binds a ServerSocket on nPort, and for
 * each accepted connection it starts a thread. That thread reads one serialized request, passes it
 * to doItem, writes back the result and closes the connection. Deserialization goes through
 * resolveClass, which lets through only what isQueryClass allows. doItem rejects database names
 * with a ".." segment, appends the name to the base path from LogGlobalInfo and runs the SQL
 * through SqliteUtil.runSelect. main must load the ini file before building the server, because
 * the port and the base path both come from LogGlobalInfo.
 */
package com.ge.adsl.log;

import com.ge.util.JTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询服务器，用于查询日志信息
 */
public class QueryServer extends Thread
{
    // 端口
    private int nPort = 0;
    
    // 网络名称
    private String strNetworkName = null;
    
    /**
     * 功能描述：查询服务器
     * 
     * @param strNetworkName 网络名称
     * @param nPort 端口
     */
    public QueryServer(String strNetworkName, int nPort)
    {
        this.strNetworkName = strNetworkName;
        this.nPort = nPort;
    }
    
    /** 
     * @see java.lang.Thread#run()
     * 
     */
    public void run()
    {
        try
        {
            // Binding with only a port listens on all local addresses. If the port is taken, an
            // IOException goes to the outer catch and run ends without serving.
            final ServerSocket serSocket = new ServerSocket(nPort);
            
            // The loop is left only when accept throws; that exception reaches the outer catch and
            // stops the whole server, not just one client.
            while (true)
            {
                // mSocket is final so the anonymous handler can capture it, and each iteration
                // gets its own.
                final Socket mSocket = serSocket.accept();
                
                // 每个连接由单独的线程处理
                Thread mThread = new Thread()
                {
                    // Each connection serves exactly one request: one readObject, one writeObject,
                    // then everything is closed.
                    public void run()
                    {
                        Socket mTempSocket = null;
                        InputStream inStream = null;
                        ObjectInputStream objInStream = null;
                        OutputStream outStream = null;
                        ObjectOutputStream objOutStream = null;
                        
                        try
                        {
                            mTempSocket = mSocket;
                            inStream = mTempSocket.getInputStream();
                            // The ObjectInputStream constructor reads the client's stream header,
                            // so it blocks until the client has created and flushed its own
                            // ObjectOutputStream. A class that isQueryClass rejects raises
                            // InvalidClassException, which is an IOException, so the catch below
                            // closes the connection with no reply.
                            objInStream = new ObjectInputStream(inStream)
                            {
                                protected Class resolveClass(ObjectStreamClass desc)
                                    throws IOException, ClassNotFoundException
                                {
                                    if (!isQueryClass(desc.getName()))
                                    {
                                        throw new InvalidClassException(desc.getName(), "unexpected class");
                                    }
                                    return super.resolveClass(desc);
                                }
                            };
                            outStream = mTempSocket.getOutputStream();
                            objOutStream = new ObjectOutputStream(outStream);
                            
                            Object obj = objInStream.readObject();
                            Object objRes = doItem(obj);
                            
                            // The reply is the list from doItem, which holds one List per result
                            // row, or an empty list.
                            objOutStream.writeObject(objRes);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        catch (ClassNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            // Output, input and socket are closed in that order, each in its own
                            // try, so one failed close does not skip the rest.
                            if (outStream != null)
                            {
                                try
                                {
                                    outStream.close();
                                    outStream = null;
                                }
                                catch (IOException e)
                                {
                                    // nothing;
                                }
                            }
                            if (inStream != null)
                            {
                                try
                                {
                                    inStream.close();
                                    inStream = null;
                                }
                                catch (IOException e)
                                {
                                    // nothing;
                                }
                            }
                            if (mTempSocket != null)
                            {
                                try
                                {
                                    mTempSocket.close();
                                    mTempSocket = null;
                                }
                                catch (IOException e)
                                {
                                    // nothing;
                                }
                            }
                        }
                    }
                };
                
                // The accept loop continues at once without waiting for the handler, so concurrent
                // connections are not limited.
                mThread.start();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    private int nCount = 0;
    
    /**
     * 判断类名是否为查询请求可接收的类
     * 
     * @param strClassName 类名
     * @return boolean 是否可接收
     */
    private static boolean isQueryClass(String strClassName)
    {
        // String is accepted by name alongside the QueryInfo class chain.
        if (String.class.getName().equals(strClassName))
        {
            return true;
        }
        // Walks from QueryInfo up through every superclass to java.lang.Object. A descriptor
        // naming any class in that chain passes, and any other name, such as java.util.HashMap,
        // returns false.
        for (Class c = QueryInfo.class; c != null; c = c.getSuperclass())
        {
            if (c.getName().equals(strClassName))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 处理查询请求
     * 
     * @param objSrc 访问的Msg
     * @return Object 返回的Msg
     */
    private Object doItem(Object objSrc)
    {
        // The cast assumes the request is a QueryInfo.
        QueryInfo mQueryInfo = (QueryInfo) objSrc;
        
        System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
        System.out.println("DataBase Name = " + mQueryInfo.strDataBaseName + ", Sql = " + mQueryInfo.strSqlInfo);
        
        // A name like "../x.db" yields an empty result without touching any database, the same
        // reply as a query with no rows.
        if (hasParentRef(mQueryInfo.strDataBaseName))
        {
            return new ArrayList();
        }
        // The name is appended by plain concatenation. With base "/data/" and name "a.db" this
        // gives "/data/a.db", so any separator must already be in strDataBasePath.
        String strDBPath = LogGlobalInfo.getLogGlobalInfo().strDataBasePath + mQueryInfo.strDataBaseName;
        SqliteUtil mSqliteUtil = new SqliteUtil(strDBPath);
        // runSelect opens the file read-only and returns an empty list on any SQL error, so a
        // failed query and an empty result look the same to the client.
        List arrRes = mSqliteUtil.runSelect(mQueryInfo.strSqlInfo);

        System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
        System.out.println("Result:");
        for (int i = 0; i < arrRes.size(); i++)
        {
            System.out.println(arrRes.get(i));
        }
        
        return arrRes;
    }
    
    /**
     * 判断数据库名是否包含上级目录
     * 
     * @param strName 数据库名
     * @return boolean 是否包含上级目录
     */
    private static boolean hasParentRef(String strName)
    {
        // A null name is not rejected here; it then concatenates as the text "null" into the path.
        if (strName == null)
        {
            return false;
        }
        // Splits on both '/' and '\'. For example, "logs\..\x.db" gives ["logs", "..", "x.db"] and
        // returns true. Only a whole segment equal to ".." matches, so "a..b.db" passes.
        String[] arrPart = strName.split("[/\\\\]");
        for (int i = 0; i < arrPart.length; i++)
        {
            if ("..".equals(arrPart[i]))
            {
                return true;
            }
        }
        return false;
    }
    
    // main
    public static void main(String[] args)
    {
        System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
        System.out.println("Load RadiusLogCollect.ini .........Start");
        // This must run before getLogGlobalInfo is read below. The listening port is taken from
        // nCollectPort.
        LogGlobalInfo.loadLogGlobalInfoByName("RadiusLogCollect.ini");
        System.out.println("Load RadiusLogCollect.ini .........Stop");
        System.out.println();
        
        System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
        System.out.println("Radius Log Query Server Start.........");
        QueryServer mQueryServer = new QueryServer(LogGlobalInfo.getLogGlobalInfo().strNetworkName,
                                               LogGlobalInfo.getLogGlobalInfo().nCollectPort);
        // start returns at once and main ends, but the non-daemon server thread keeps the JVM
        // running.
        mQueryServer.start();
        System.out.println("Radius Log Query Server Start.........ok");
        System.out.println();
    }
}
