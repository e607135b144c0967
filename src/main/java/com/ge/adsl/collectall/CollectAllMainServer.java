/*
 * Starts a RADIUS counting pipeline with three threads. A capture thread keeps the UDP packets
 * sent to the configured servers and ports. A relay thread wraps each payload in a DataPacket on
 * the COLLECT_FILTER list, and the HandleThread subclass named in the config takes packets off
 * that list. The constructor must finish before run, which starts the three threads in that order.
 */
package com.ge.adsl.collectall;

import com.ge.util.SynLinkedList;
import com.ge.util.commons.alteon.AlteonException;

public class CollectAllMainServer
{
    // 采集消息队列
    private SynLinkedList mCollectList = null;

    // 抓包线程
    private ObtainAllThread mObtainAllThread = null;

    // 统计线程(HandleClass)
    private HandleThread mHandleThread = null;

    /**
     * Opens the capture on NetworkName for CollectPort1 and CollectPort2, then creates the
     * HandleThread subclass that HandleClass names (which starts its timer). Either failing exits
     * the process.
     */
    public CollectAllMainServer()
    {
        CollectGlobalAllInfo mInfo = CollectGlobalAllInfo.getCollectGlobalAllInfo();

        mCollectList = SynLinkedList.getSynLinkedList("COLLECT_FILTER");

        try
        {
            // 2048 is the capture length and 1000 the read timeout, both passed on to
            // JpcapCaptor.openDevice.
            mObtainAllThread = new ObtainAllThread("udp", mInfo.strNetworkName,
                    mInfo.nCollectPort1, mInfo.nCollectPort2, 2048, 1000,
                    mInfo.strServerIp);
        } catch (Exception e)
        {
            System.err.println("obtain packets Thread init fail");
            System.exit(-1);
        }

        try
        {
            // HandleClass must name a HandleThread subclass with a public no-argument constructor,
            // such as bras.HandleBrasThread; any other class fails here and the process exits.
            mHandleThread = (HandleThread) Class.forName(mInfo.strHandleClass)
                    .newInstance();
        } catch (Exception e)
        {
            System.err.println("Class.forName() Fail! HandleClass = "
                    + mInfo.strHandleClass);
            e.printStackTrace();
            System.exit(-1);
        }
    }

    public void run() throws AlteonException
    {
        mObtainAllThread.start();

        new CollectRadiusPacketThread(mObtainAllThread, mCollectList).start();

        // The list is set before start because run reads it on its first pass.
        mHandleThread.setCollectList(mCollectList);
        mHandleThread.start();
    }

    public static void main(String[] args) throws AlteonException
    {
        CollectAllMainServer testMain = new CollectAllMainServer();
        testMain.run();
    }
}
