/*
 * Runs the receive loop for a connection. It reads length-prefixed frames from the socket and
 * dispatches each by protocol type. Every non-empty frame refreshes connection.lastAliveTime. Type
 * 1003 frames get an immediate receipt with state 1 before being passed to processPacket. Type
 * 1001 login replies wake a waiting sendPacket as a success or an error depending on ret. Type
 * 1005 wakes it as a success, and any other type is ignored.
 */
package com.elvano.push.apollo;

import android.os.SystemClock;

import com.elvano.push.Cs;
import com.elvano.push.apollo.io.AbstractIOPacketMetaData;
import com.elvano.push.apollo.io.AvaterIOPacketBuffer;
import com.elvano.push.apollo.io.FramedInputStream;
import com.elvano.push.apollo.packages.ApolloPushPacketC2S;
import com.elvano.push.apollo.packages.ApolloPushPacketS2C;
import com.elvano.push.apollo.packages.ApolloSetUserS2C;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class ApolloPackageReader extends IOPackageReader {

	/**
	 * Frames have a 16-byte header whose first four bytes, read as an int in the buffer's byte
	 * order, give the frame length.
	 */
	private AbstractIOPacketMetaData metaData = new AbstractIOPacketMetaData() {
		@Override
		public int getHeaderSize() {
			return 16;
		}
		@Override
		protected int decodeLength(ByteBuffer buffer) {
			((Buffer) buffer).rewind();
			((Buffer) buffer).position(0);
			int len = buffer.getInt();
			
			return len;
		}
		
	};
	private FramedInputStream _fin = null;

	protected ApolloPackageReader(ApolloConnection connection) {
		super(connection);
		init();
	}

	@Override
	public void init() {
		// A new FramedInputStream on each init discards any partial frame left from an earlier
		// socket.
		_fin = new FramedInputStream(metaData,true);
		super.init();
	}

	/**
	 * The loop ends when done is set after a frame, or on any exception. Exceptions are reported
	 * only when done is not set, so a deliberate shutdown stays quiet.
	 */
	@Override
	public void parsePackets(Thread thread) {
		try {
			while (true) {

				// blocks until a complete frame has been read from the socket
				_fin.readPacket(connection.socket.getInputStream());

				byte[] currentFrameBuffer = null;
				// The whole available content of the framed stream is copied out as one frame
				// buffer.
				int len = _fin.available();
				currentFrameBuffer = new byte[len];
				_fin.read(currentFrameBuffer);

				parsePacket(currentFrameBuffer);

				
				if (done)
					break;
						
			}
		} catch (Exception e) {
			if (!done) {
				notifyConnectionError(e);
			}
		}
	}

	private void parsePacket(byte[] buffer) {

		LogUtils.printByte("read", buffer);
		if (buffer != null && buffer.length > 0) {

			// elapsedRealtime is monotonic and keeps counting during sleep, so liveness checks are
			// not affected by clock changes.
			connection.lastAliveTime = SystemClock.elapsedRealtime();

			// Request coming from server
			int lcode = AvaterIOPacketBuffer.getProtocolType(buffer);
			switch (lcode) {
				case 1003: {
	
					ApolloPushPacketS2C receivedpacket = new ApolloPushPacketS2C();
					receivedpacket.init(buffer);
					
					Cs.S2C_PushMessage pushMsg;
					// A failure to build or send the receipt is swallowed, so the push is still
					// handed to processPacket.
					try {
						pushMsg = receivedpacket.getS2CPushMessage();
						Cs.C2S_PushMessage c2s = Cs.C2S_PushMessage.newBuilder().setAppId(pushMsg.getAppId())
								.setMessageId(pushMsg.getMessageId())
								.setUserId(Tools.getUser("" + pushMsg.getAppId()))
								.setState(1).build();

						ApolloPushPacketC2S receipt = new ApolloPushPacketC2S(c2s);
						connection.packetWriter.sendPacket(receipt);
					} catch (Exception e) {
						// ignore
					}

					processPacket(receivedpacket);

					break;
				}
				case 1001: {
					ApolloSetUserS2C packSetUser = new ApolloSetUserS2C();
					packSetUser.init(buffer);

					// ret 1 counts as success; any other ret is passed as the error code string
					// with an empty message.
					if (packSetUser.getS2CLogin().getRet() == 1) {
						connection.receiveExpected();
					} else {
						connection.receiveError("" + packSetUser.getS2CLogin().getRet(), "");
					}

					processPacket(packSetUser);
					break;
				}
				case 1005: {
					connection.receiveExpected();
					break;
				}

			}
		}
	}

}
