/*
 * Runs one command-processing pass over the push connection. handle() first applies queued state
 * commands through setState. If push is on, it restores the reconnect queues and connects when
 * needed, and makes sure this app's set-user request is queued. It then drains the set-user,
 * pushC2S and other queues in that order, sending packets through ConnectionManager. addRequest
 * sorts incoming commands into the shared CommandQueue by type, and packetReceived passes server
 * packets to a lazily created PacketHandler. isRegistered and getPackageName read the set-user
 * reconnect queue, which holds requests already taken for sending.
 */
package com.elvano.push.command;

import android.content.Context;

import com.elvano.push.Cs;
import com.elvano.push.apollo.ApolloException;
import com.elvano.push.apollo.ConnectionManager;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.packages.ApolloPushPacketC2S;
import com.elvano.push.apollo.packages.ApolloSetUserC2S;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;
import com.elvano.push.handler.PacketHandler;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 
 * 通过TagCommand可以查询是否已经设置过用户信息以及相应的应用包名
 * 
 * */
public class CommandHandler {

	private ConnectionManager mConnectionManager;
	/**
	 * Command queues shared with callers through getmPushQueue.
	 */
	private CommandQueue mPushQueue = new CommandQueue();
	private PacketHandler mPacketHandler;

	private Context mContext;

	private String mDeviceToken;

	public CommandHandler(Context context) {
		mContext = context;
		mConnectionManager = new ConnectionManager();
		mConnectionManager.init(context);

	}

	/**
	 * 
	 * 步骤：
	 * 
	 * 1、确认推送状态，未连接则连接服务器 2、补充当前应用的setting请求 3、发送setting packet并输出响应结果
	 * 4、发送pushC2S消息并输出响应结果，发送成功则移出队列 5、处理其它请求
	 */
	public void handle() {
		LogUtils.print("CommandHandler handle");

		// 根据结果来判断接收、缓存当前指令
		if (setState()) {
			
			//开始连接服务器
			if (!mConnectionManager.isConnected()) {
				LogUtils.print("start connect");
				// Moves previously sent login and set-user commands back into the pending queues
				// before connecting, so the new connection receives the user settings again.
				mPushQueue.useReconnectQueue();
				mConnectionManager.startConnect();
			}

			//如果未能成功连接服务器，则结束命令的处理
			if (!mConnectionManager.isConnected()) {
				LogUtils.print("not connect");
			} else {
			    
                try {
                    
                    
                    int appId = Tools.getAppId(mContext);
                    TagCommand request = new TagCommand(appId, "", mContext.getPackageName());
                    // Queues this app's set-user request only when an equal one is neither pending
                    // nor already sent, so later passes do not resend it; the user id comes from
                    // the value stored per app id, which setUser writes back.
                    if(!mPushQueue.getSetUseredQueue().contains(request) && !mPushQueue.getSetUserQueue().contains(request)){
                        request.setUserId(Tools.getUser(mContext, appId + ""));
                        LogUtils.print("request.setUserId = " + Tools.getUser(mContext, appId + ""));
                        mPushQueue.addSetUserRequest(request);
                    }
				    
                    //设置用户信息
                    setUser();
					//发送pushC2S消息
					pushC2S();
					//其它
					others();

				} catch (ApolloException e) {
				    LogUtils.print("send packet error");
				}
			}
		}
	}
	
	/**
	 * 处理其它指令
	 * */
	private void others() throws ApolloException {
		// 处理其它请求
		Command mRequest;
		// Only Ping commands are acted on; any other command polled here is dropped.
		while ((mRequest = mPushQueue.pollOtherRequest()) != null) {
			if (mRequest instanceof Ping) {
				ping();
			}
		}
	}
	
	/**
	 * 接收服务器指令
	 * */
	public void addRequest(Command request) {

		// A null request matches no branch and is ignored.
		if (request instanceof TagCommand) {
			mPushQueue.addSetUserRequest((TagCommand) request);
		} else if (request instanceof PushC2SCommand) {
			mPushQueue.addPushC2SRequest((PushC2SCommand) request);
		} else if (request instanceof StateCommand) {
			mPushQueue.addStateRequest((StateCommand) request);
		} else if (request instanceof Command) {
			mPushQueue.addOtherRequest(request);
		}
	}

	/**
	 * 处理服务器返回的指令
	 * 
	 * @param packet
	 */
	public synchronized void packetReceived(AbstractApolloIOPacket packet) {

		// Synchronized so packets reach PacketHandler one at a time; the handler is created on the
		// first non-null packet, and any exception is logged and swallowed.
		try {
			if (packet != null) {
				LogUtils.print("CommandHandler:" + packet.toString());
				if (mPacketHandler == null) {
					mPacketHandler = new PacketHandler(mContext, this);
				}
				mPacketHandler.handle(packet);
			}
		} catch (Exception e) {
			LogUtils.print("handle packet error");
			
		}
	}

	/**
	 * 设置内容
	 * */
	public void setUser() throws ApolloException {

	    TagCommand mValue;
        // Each polled request is stored through Tools.setUser and moved to the sent queue before
        // the packet goes out, so isRegistered reports it even if sendPacket returns false; a null
        // user id is sent as an empty string.
        while ((mValue = mPushQueue.pollSetUserRequest()) != null) {
            LogUtils.print("send settings packet: userId->" + mValue.getUserId()
                    + ",appId->" + mValue.getAppId());
            AbstractApolloIOPacket settings = new ApolloSetUserC2S(
                    Cs.C2S_Login.newBuilder().setAppId(mValue.getAppId())
                            .setUserId(mValue.getUserId() == null ? "" : mValue.getUserId()).build());
            Tools.setUser(mContext, mValue.getAppId() + "", mValue.getUserId());
            mPushQueue.removeSetUserRequest(mValue);
            boolean b = mConnectionManager.sendPacket(settings);
            LogUtils.print("settings:" + b);
        }
	}
	
	/**
	 * 发送pushC2S消息
	 * */
	public void pushC2S() throws ApolloException {

	    PushC2SCommand mValue;
        while ((mValue = mPushQueue.pollPushC2SRequest()) != null) {
            LogUtils.print("send pushC2S packet: userId->" + mValue.getUserId()
                + ",appId->" + mValue.getAppId()
                + ",msg_id->" + mValue.getMsg_id() 
                + ",state->" + mValue.getState());
            
            AbstractApolloIOPacket pushC2S = new ApolloPushPacketC2S(
                Cs.C2S_PushMessage.newBuilder()
                .setAppId(mValue.getAppId())
                .setUserId(mValue.getUserId() == null ? "" : mValue.getUserId())
                .setMessageId(mValue.getMsg_id())
                .setState(mValue.getState()).build());
            boolean b = mConnectionManager.sendPacket(pushC2S, true);
            LogUtils.print("pushC2S:" + b);
            
            if(b){
                mPushQueue.removePushC2SRequest(mValue);
            }
        }
	}

	/**
	 * ping服务器
	 * */
	public void ping() throws ApolloException {

		// A connection that is not alive is closed here, and the next handle() pass finds it
		// disconnected and reconnects.
		if (!mConnectionManager.isConnectionAlived()) {
			LogUtils.print("ping isConnectionAlived:false");
			
			mConnectionManager.disconnect();
		} else {
			if (mConnectionManager.isConnected()) {
				// 发送ping
				LogUtils.print("send ping packet");

				mConnectionManager.ping();
				
				LogUtils.print("ping success");
			}
		}
	}

	/**
	 * 根据客服端当前的状态，原则：
	 * 
	 * 1、在客户端关闭推送后，断开连接 2、在客户端开启推送后，继续处理指令
	 * 
	 */
	public boolean setState() {

		// Starts from the stored push state and lets queued state commands override it; an off
		// command disconnects at once. Example: the stored state is on and one off command is
		// queued, so the connection is closed and false is returned, and handle() skips all
		// sending.
		boolean b = Tools.getPushState(mContext);
		try {
			StateCommand mRequest;
			while ((mRequest = mPushQueue.pollStateRequest()) != null) {
				LogUtils.print("state->" + mRequest.isPushState());
				if (mRequest.isPushState()) {
					// 开启状态
					b = true;
				} else {
					// 关闭状态
					mConnectionManager.disconnect();
					b = false;
				}
				mPushQueue.removeStateRequest(mRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 检查用户是否注册成功
	 * */
	public boolean isRegistered(int appId) {
		boolean b = false;
		if (appId == 0) {
			return b;
		}

		ConcurrentLinkedQueue<TagCommand> setUserQueue = mPushQueue.getSetUseredQueue();
		// Tests a probe with empty user id and package name against the sent set-user queue, so
		// the result depends on how TagCommand equality treats those fields.
		b = setUserQueue.contains(new TagCommand(appId, "", ""));

		return b;
	}

	/**
	 * 根据appId获取包名
	 * 
	 * @param appId
	 * @return
	 */
	public String getPackageName(int appId) {
		if (isRegistered(appId)) {
			ConcurrentLinkedQueue<TagCommand> setUserQueue = mPushQueue.getSetUseredQueue();
			// Returns the package of the first sent request with this app id, or an empty string.
			for (TagCommand mLoginCommand : setUserQueue) {
				if (appId == mLoginCommand.getAppId()) {
					return mLoginCommand.getPackageName();
				}
			}
		}

		return "";
	}

	public CommandQueue getmPushQueue() {
		return mPushQueue;
	}

	public ConnectionManager getmConnectionManager() {
		return mConnectionManager;
	}
}
