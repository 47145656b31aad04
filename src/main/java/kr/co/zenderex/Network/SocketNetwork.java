/*
 * Keeps one socket connection to the game server and runs one request and one response at a time,
 * with a background thread doing the reading. socketConnect stores the parser, opens the streams
 * and starts run. setSendPacket builds a packet through the parser, writes it and wakes run, which
 * reads until the length in the response's first 4 bytes is reached and hands the bytes to
 * packet_Receive. Callers poll isPacketReceive, read the result getters, and call initConnect
 * before the next exchange. Any I/O failure ends in disconnect.
 */
package kr.co.zenderex.Network;

import MyFramework.ByteOrder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketNetwork implements Runnable {
	
	private static SocketNetwork network;
	private Socket socket = null;

	private DataInputStream dis = null;
	private DataOutputStream dos = null;

	private Thread thread = null;
	private Object lockObject = null;
	
	private PacketDataParser dataParsing;
	
	/**
	 * isActivate gates the reader: packet_Send sets it and run clears it once a full response is
	 * in. These flags are volatile because both the reader thread and the callers touch them.
	 */
	private volatile boolean isConnected, isActivate;
	private volatile boolean isReceive, isSend;
	private int resultPacket;
	private byte[] recevieData;
	private byte resultCode;
	
	private SocketNetwork(){}
	
	public static SocketNetwork getInstance(){
		if(network == null)
			network = new SocketNetwork();
		
		return network;
	}
	
	/**
	 * Must run before setSendPacket, which needs the dataParsing, dos and lockObject set here.
	 */
	public synchronized boolean socketConnect(PacketDataParser dataParsing){
		
		this.dataParsing = dataParsing;
		
		try{ 
			System.out.println("socketConnect");
			
			socket = new Socket(Config.getServerIp(), Config.getServerPort());
			dis = new DataInputStream(socket.getInputStream());
			dos = new DataOutputStream(socket.getOutputStream());
			
			if(socket.isConnected()) {
				lockObject = new Object();
				thread = new Thread(this);
				thread.start();
				isConnected = true;
				System.out.println("isConnected");
				return true;
			} else {
				System.out.println("isConnected false");
				return false;
			}
		}catch(UnknownHostException e){
			System.out.println("UnknownHostException");
			return false;
		}catch(IOException e){
			System.out.println("UnknownHostException");
			return false;
		}
	}
	
	public synchronized void disconnect(){
		
		try {
			
			isReceive = false;
			isSend = false;
			isConnected = false;
			isActivate = false;
			
			if (dis != null) {
				dis.close();
				dis = null;
			}
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {

		} finally {
			if (thread != null) {
				// Interrupting wakes a reader blocked in wait, and closing the socket above makes
				// a blocked read fail. Either way run's catch calls disconnect again, which finds
				// the fields already cleared.
				thread.interrupt();
				thread = null;
			}
			
			if (lockObject != null) {
				lockObject = null;
			}
		}	
	}
	
	public void initConnect(){
		
		isSend = false;
		isReceive = false;
	}
	
	public boolean isConnected(){
		return isConnected;
	}
	
	@Override
	public void run() {
		int addRcvSize = 0;
		byte[] tmpRcvByte = new byte[1024];
		byte[] rcvByte = null;
		boolean isFirst = true;
		int totalLen = 0;
		try {
			while (true) {
				// 패킷 전송 후 수신 대기
				synchronized (lockObject) {
					while (!isActivate) {
						// The timed wait only rechecks isActivate; the reader does nothing until a
						// packet has been sent.
						lockObject.wait(100000);
					}
				}
				
				int tmpRcvSize = dis.read(tmpRcvByte);
				if (tmpRcvSize < 0) {
					throw new IOException("end of stream");
				}
				// The length header may arrive over more than one read.
				if (isFirst && tmpRcvSize < Config.SIZEOF_TOTALLEN) {
					dis.readFully(tmpRcvByte, tmpRcvSize, Config.SIZEOF_TOTALLEN - tmpRcvSize);
					tmpRcvSize = Config.SIZEOF_TOTALLEN;
				}
				
				if(tmpRcvSize >= Config.SIZEOF_TOTALLEN && isFirst){
					totalLen = ByteOrder.getInt4(tmpRcvByte, 0);
					if (totalLen < 0 || totalLen > 102400) {
						throw new IOException("invalid packet length: " + totalLen);
					}
					isFirst = false;
					// The buffer is sized from the length field, which counts itself, so the first
					// chunk is copied in at offset 0 together with those 4 bytes.
					rcvByte = new byte[totalLen];
				}

				if(rcvByte != null)
				{
					System.arraycopy(tmpRcvByte, 0, rcvByte, addRcvSize, tmpRcvSize);
					if (tmpRcvSize > 0) addRcvSize += tmpRcvSize;
				}
	
				// Once totalLen bytes are in, the reader goes back to waiting and the next read
				// starts a new packet.
				if (totalLen != 0 && addRcvSize >= totalLen) {
					isActivate = false;
					addRcvSize = 0;
					isFirst = true;
					packet_Receive(rcvByte);
				}
			}
		} catch (Exception e) {
			disconnect();
		}	
	}
	
	public void setSendPacket(int Protocol, byte[] sendData){
		byte[] bs = dataParsing.sendDataParsing(Protocol, sendData);
		packet_Send(bs);
	}
	
	private synchronized void packet_Send(byte[] data){
		
		try {
			dos.write(data, 0, data.length);
			dos.flush();
			isSend = true;
			// isActivate is set before notify, so the woken reader's loop sees it and stops
			// waiting.
			isActivate = true;
			synchronized (lockObject) {
				lockObject.notify();
			}
		} catch (Exception e) {
			disconnect();
		}
	}
	
	public boolean isPacketSend(){
		return isSend;
	}
	
	private synchronized void packet_Receive(byte[] data){

		resultPacket = dataParsing.readBodyParsing(data);
		recevieData = dataParsing.readBodyData();
		resultCode = dataParsing.readResultCode();
		// isReceive is written last, after the result fields, so a caller that sees it true also
		// sees those results.
		isReceive = true;
	}
	
	public boolean isPacketReceive(){
		return isReceive;
	}
	
	public int getReciveResult(){
		return resultPacket;
	}
	
	public byte[] getReceivePacket(){
		return recevieData;
	}
	
	public byte getReceiveCode(){
		return resultCode;
	}
}
