/*
 * Listens on a TCP port and, for each accepted connection, starts a thread that reads serialized
 * objects one after another, writes each back to the sender, appends it to the shared
 * SynLinkedList and prints it. The constructor registers the instance in a static map under its
 * thread name, so other code can find it with getCollectThread once it is built. The accept loop
 * in run never returns on its own; it ends only if the server socket throws.
 */
package com.ge.test;

import com.ge.util.SynLinkedList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class CollectThread extends Thread{
	private int nPort = 0;
	private String strNetworkName = null;
	private SynLinkedList mCacheLinkedList = null;
	
	public long nTotalCount = 0;
	public long nCountPerSec = 0;
	
	public CollectThread(String strName, String strNetworkName, int nPort, SynLinkedList mLinkedList){
		setName(strName);
		this.nPort = nPort;
		this.strNetworkName = strNetworkName;
		this.mCacheLinkedList = mLinkedList;
		// HashMap.put replaces an existing entry, so a second collector built with the same name
		// hides the first from getCollectThread.
		map.put(strName, this);
	}
	
	public void run(){
		ServerSocket serSocket;
		try {
			// The server socket is opened inside run, so a bind failure such as a port already in
			// use only prints a stack trace and ends this thread.
			serSocket = new ServerSocket(nPort);
			while(true){
				final Socket mSocket = serSocket.accept();
				// Each connection gets its own thread, so one slow client does not hold up
				// accepting the next; mSocket is final so the anonymous thread can capture it.
				Thread mThread = new Thread(){
					public void run(){
						Socket mTempSocket = null;
						InputStream inStream = null;
						ObjectInputStream objInStream = null;
						
						OutputStream outStream = null;
						ObjectOutputStream objOutStream = null;
						try {
							mTempSocket = mSocket;
							inStream = mTempSocket.getInputStream();
							objInStream = new ObjectInputStream(inStream);
							// The records are String objects; an object of any other class is refused.
							objInStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
							
							outStream = mTempSocket.getOutputStream();
							// Creating the ObjectInputStream first blocks until the peer has sent
							// its stream header, so the peer must write its header before this
							// side writes its own in ObjectOutputStream's constructor.
							objOutStream = new ObjectOutputStream(outStream);
							
							Object obj = objInStream.readObject();
							int i = 0;
							// A null object ends the loop; when the peer closes instead,
							// readObject throws EOFException, which is caught as an IOException
							// and leads to the same cleanup.
							while(obj != null){
								i++;
								
								// The object is written back before it is queued, so the sender
								// can read each record back in the same order it was sent.
								objOutStream.writeObject(obj);
								objOutStream.flush();

								mCacheLinkedList.addLast(obj);
								
								System.out.println(obj);
								obj = objInStream.readObject();
							}
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}finally{
							// Each close swallows its own IOException, so a failure closing one
							// stream still lets the next stream and the socket be closed.
							if(outStream != null){try {outStream.close();outStream = null;} catch (IOException e) {}}
							if(inStream != null){try {inStream.close();inStream = null;} catch (IOException e) {}}
							if(mTempSocket != null){try {mTempSocket.close();mTempSocket = null;} catch (IOException e) {}}
						}
					}
				};
				mThread.start();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
	}
	
	private static Map map = new HashMap();
	public static CollectThread getCollectThread(String strName){
		return (CollectThread)map.get(strName);
	}
	
	public static void main(String[]args){
		String strName = "haha";
		String strNetworkName = "eth0";
		int nPort = 1645;
		
		System.out.println(nPort);
		
		SynLinkedList mLinkedList = SynLinkedList.getSynLinkedList("haha");
		CollectThread ct = new CollectThread(strName, strNetworkName, nPort, mLinkedList);
		ct.start();
	}
}
