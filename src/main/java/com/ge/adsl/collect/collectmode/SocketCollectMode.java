/*
 * Runs a TCP server on nCollectPort. Each connection is handled by its own thread, which reads one
 * chunk of up to 2048 bytes, queues a copy on the shared "ObtainThreadList" and answers "OK". A
 * thread started by init calls startServer again each time it returns. getData casts each list
 * entry to ByteRadius, so this mode expects only ByteRadius objects on that shared list.
 */
package com.ge.adsl.collect.collectmode;

import com.ge.adsl.collect.ICollectMode;
import com.ge.util.Counter;
import com.ge.util.SynLinkedList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketCollectMode extends ICollectMode {
	private final byte[] RESULT = "OK".getBytes();

	private SynLinkedList mListPak = null;

	/**
	 * Number of connections being handled right now: it rises when a handler starts and falls in
	 * its finally block.
	 */
	public Counter objConnectCount = new Counter();

	/**
	 * Holds exactly the bytes read; for example, 300 bytes read into the 2048-byte buffer become a
	 * 300-byte array, without the unused tail.
	 */
	class ByteRadius {
		private byte[] byData = null;

		public ByteRadius(byte[] byRadius, int nByRadius) {
			byData = new byte[nByRadius];
			for (int i = 0; i < nByRadius; i++) {
				byData[i] = byRadius[i];
			}
		}

		public byte[] getData() {
			return byData;
		}
	}

	public SocketCollectMode() {
	}

	protected boolean init() {
		mListPak = SynLinkedList.getSynLinkedList("ObtainThreadList");

		Thread mThread = new Thread() {
			public void run() {
				// If binding or accepting throws, startServer closes the socket and returns, and
				// this loop calls it again straight away.
				while (true) {
					startServer();
				}
			}
		};
		mThread.start();
		return true;
	}

	private void startServer() {
		ServerSocket serSocket = null;
		try {
			serSocket = new ServerSocket(nCollectPort);
			while (true) {
				final Socket mSocket = serSocket.accept();
				Thread mThread = new Thread() {
					public void run() {
						objConnectCount.increase();
						Socket mTempSocket = null;
						InputStream inStream = null;
						OutputStream outStream = null;
						try {
							mTempSocket = mSocket;
							inStream = mTempSocket.getInputStream();
							outStream = mTempSocket.getOutputStream();

							byte[] byRadius = new byte[2048];
							// A single read supplies the record. A result of -1 (end of stream) or
							// 0 queues nothing and sends no reply.
							int nByRadius = inStream.read(byRadius);

							if (nByRadius > 0) {
								ByteRadius mByteRadius = new ByteRadius(byRadius, nByRadius);
								mListPak.addLast(mByteRadius);

								// "OK" is sent only after the record is queued.
								outStream.write(RESULT);
								outStream.flush();
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							objConnectCount.decrease();
							if (outStream != null) {
								try {
									outStream.close();
									outStream = null;
								} catch (IOException e) {
								}
							}
							if (inStream != null) {
								try {
									inStream.close();
									inStream = null;
								} catch (IOException e) {
								}
							}
							if (mTempSocket != null) {
								try {
									mTempSocket.close();
									mTempSocket = null;
								} catch (IOException e) {
								}
							}
						}
					}
				};
				mThread.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the server socket releases the port so the next startServer call can bind it
			// again.
			if (serSocket != null) {
				try {
					serSocket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public byte[] getData() {
		ByteRadius mByteRadius = (ByteRadius) mListPak.removeFirst();
		return mByteRadius.getData();
	}
}
