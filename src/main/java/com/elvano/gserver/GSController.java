/*
 * Keeps game-role data in step between a local database (GSDBUtil) and a remote role service
 * (GSHttpsUtil). A role query answers from the local cache first, then refreshes that cache from
 * the server and pushes any rows still waiting for upload. Creating or changing a role saves it
 * locally, marks it as pending, and uploads all pending rows for the game and platform; updates
 * are throttled by TAKT_TIME against the last upload time kept by GSTools. Deleting goes to the
 * server first and touches local data only when the server reports 0 or 401. Server return codes
 * are mapped to negative codes for the callers.
 */
package com.elvano.gserver;

import android.content.Context;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSData;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSResponse;
import com.elvano.gserver.entity.GSResqRole;
import com.elvano.gserver.utils.GSConvert;
import com.elvano.gserver.utils.GSDBUtil;
import com.elvano.gserver.utils.GSHttpsUtil;
import com.elvano.gserver.utils.GSTools;

import java.util.ArrayList;
import java.util.List;

public class GSController {

	private GSController() {
	}

	/**
	 * Created lazily inside the synchronized getInstance, so concurrent first calls get the same
	 * object.
	 */
	private static GSController instance = null;

	/**
	 * 单例
	 */
	public synchronized static GSController getInstance() {
		if (null == instance) {
			instance = new GSController();
		}
		return instance;
	}

	//控制上传时间记录间隔
	private static int TAKT_TIME = 60;

	/**
	 * 查询角色数据接口
	 * 
	 * @param context
	 *            上下文
	 * @param gameId
	 *            游戏标识
	 * @param opId
	 *            平台标识
	 * @param userId
	 *            用户Id
	 * @param isMix
	 * @param callBack
	 *            查询结果回调接口
	 */
	public void queryGameRoles(final Context context, final String gameId,
			final String opId, final String userId, final boolean isMix,
			final GSRolesCallBack callBack) {
		// When cached rows exist, callBack is answered at once from them; every server branch
		// below calls callBack only when this list was empty, so a caller served from the cache is
		// not called a second time.
		final List<GSData> list = GSDBUtil.getInstance(context).queryAllData(
				gameId, opId, userId, isMix);
		if (null != list && list.size() > 0) {
			int length = list.size();
			List<GSGameRole> gameRoles = new ArrayList<GSGameRole>();
			for (int i = 0; i < length; i++) {
				gameRoles.add(GSConvert.data2GameRole(list.get(i)));
			}
			callBack.onSuccess(gameRoles);
		}
		GSHttpsUtil.getInstance().queryRolesForUid(gameId, userId, opId,
				isMix, new GSHttpsUtil.HBack() {

					@Override
					public void onSuccess(GSResponse response) {
						if (response.getRetCode() == 0) {
							LogUtils.d("\u83b7\u53d6\u6570\u636e\u6210\u529f");
							List<GSResqRole> respList = response.getData();
							if (null != respList && respList.size() > 0) {
								int length = respList.size();
								List<GSData> gList = new ArrayList<GSData>();
								for (int i = 0; i < length; i++) {
									// Each server role is turned into a database row tagged with
									// this device's id, ready to replace the cached copies.
									gList.add(GSConvert.reqRole2Data(gameId,
											opId, userId, GSTools
													.getDeviceId(context),
											isMix, respList.get(i), true));
								}
								if (null == list || list.size() <= 0) {
									List<GSGameRole> gRoles = new ArrayList<GSGameRole>();
									for (int i = 0; i < length; i++) {
										gRoles.add(GSConvert.reRole2GameRole(
												gameId, opId, userId, respList
														.get(i)));
									}
									callBack.onSuccess(gRoles);
								}
								// Order matters: clearRoles receives the fresh list first, then
								// saves writes it.
								GSDBUtil.getInstance(context).clearRoles(gameId, opId, userId, isMix, gList);
								GSDBUtil.getInstance(context).saves(gList);
								// After the refresh, every row still pending for this gameId/opId
								// is uploaded; only a retCode of 0 marks them as sent through
								// saveUpdated(ups, true).
								final List<GSData> ups = GSDBUtil.getInstance(
										context)
										.queryUpdateData(gameId, opId);
								if (null != ups && ups.size() > 0) {
									GSHttpsUtil
											.getInstance()
											.updateRoles(
													gameId,
													opId,
													isMix,
													ups,
													new GSHttpsUtil.HBack() {

														@Override
														public void onSuccess(
																GSResponse updateResponse) {
															if (updateResponse
																	.getRetCode() == 0) {
																GSDBUtil
																		.getInstance(
																				context)
																		.saveUpdated(
																				ups,
																				true);
															} else {
																LogUtils.e("\u66f4\u65b0\u5931\u8d25:"
																		+ updateResponse.getRetCode()
																		+ ","
																		+ updateResponse.getRetMsg());
															}

														}

														@Override
														public void onFailure(
																Exception error,
																String msg) {
															LogUtils.e("\u8bbf\u95ee\u5931\u8d25:"
																	+ msg);
														}
													});
								} else {
									LogUtils.e("\u6ca1\u6709\u9700\u8981\u4e0a\u4f20\u7684\u6570\u636e");
								}
							} else {
								if (null == list || list.size() <= 0) {
									// A retCode of 0 with no data, and nothing cached, is reported
									// as -602.
									callBack.onFailure(-602, "\u540e\u7aef\u8fd4\u56de\u6210\u529f\uff0c\u4f46\u662f\u6ca1\u6570\u636e\uff0c\u5f02\u5e38");
								}
							}
						} else {
							if(401 == response.getRetCode()){ //没数据
								// For 401, clearRoles is given null instead of a list, and a
								// caller with no cached data gets code 0 rather than a negative
								// error.
								GSDBUtil.getInstance(context).clearRoles(gameId, opId, userId, isMix, null);
								if(null == list || list.size() <= 0){
									callBack.onFailure(0, "\u89d2\u8272\u6570\u636e\u4e3a\u7a7a");
								}
							}else {
								if (null == list || list.size() <= 0) {
									// Mapping: 300 → -611, 200 → -610, 900 → -613, 901 → -614, any
									// other code → -602; deleteRole uses the same mapping.
									if(300 == response.getRetCode()){
										callBack.onFailure(-611, "\u5185\u90e8\u670d\u52a1\u9519\u8bef");
									}else if(200 == response.getRetCode()){
										callBack.onFailure(-610, "\u8bf7\u6c42\u53c2\u6570\u9519\u8bef");
									}else if(900 == response.getRetCode()){
										callBack.onFailure(-613, "\u7b7e\u540d\u9519\u8bef");
									}else if(901 == response.getRetCode()){
										callBack.onFailure(-614, "\u7b7e\u540d\u8d85\u65f6");
									}else{
										callBack.onFailure(-602, "\u8bf7\u6c42\u8fd4\u56de\u9519\u8bef");
									}
								}
							}
						}
					}

					@Override
					public void onFailure(Exception error, String msg) {
						LogUtils.d("query roles failure:" + msg);

						// A transport failure becomes -601, again only when there was no cached
						// data to answer with.
						if (null == list || list.size() <= 0) {
							callBack.onFailure(-601, "\u7f51\u7edc\u51fa\u9519\u5566");
						}

					}

				});
	}

	/**
	 * 创建角色时回调
	 * 
	 * @param context
	 *            上下文
	 * @param gameRole
	 *            角色
	 * @param createTime
	 *            创角时间 秒
	 * @param isMix
	 */
	public void createRole(final Context context, GSGameRole gameRole,
			long createTime, final boolean isMix) {
		// The new role is flagged as created and saved before querying pending rows, so the list
		// below should hold at least that row. Unlike updateRole, this upload is not throttled and
		// does not record an upload time.
		GSData data = GSConvert.gameRole2Data(gameRole, createTime,
				GSTools.getDeviceId(context), isMix, false);
		data.setCreated(true);
		GSDBUtil.getInstance(context).save(data);
		final List<GSData> list = GSDBUtil.getInstance(context)
				.queryUpdateData(gameRole.getGameId(), gameRole.getOpId());
		if (null != list && list.size() > 0) {
			GSHttpsUtil.getInstance().updateRoles(gameRole.getGameId(),
					gameRole.getOpId(), isMix, list, new GSHttpsUtil.HBack() {
						@Override
						public void onSuccess(GSResponse response) {
							if (response.getRetCode() == 0) {
								GSDBUtil.getInstance(context).saveUpdated(list,
										true);
							} else {
								LogUtils.e("\u66f4\u65b0\u5931\u8d25:" + response.getRetCode() + ","
										+ response.getRetMsg());
							}
						}

						@Override
						public void onFailure(Exception error, String msg) {
							LogUtils.e("\u8bbf\u95ee\u5931\u8d25:" + msg);
						}
					});
		} else {
			LogUtils.e("\u51fa\u9519\u4e86\uff0c\u80af\u5b9a\u81f3\u5c11\u6709\u4e00\u6761\u6570\u636e\u7684");
		}

	}
	/**
	 * 修改上传间隔,单位为秒,限制在0到600之间
	 */
	public void setUpdateInterval(int seconds) {
		// Clamps to the 0–600 range, e.g. -5 becomes 0 and 900 becomes 600. The value is static,
		// so it applies to every later updateRole call.
		if(seconds < 0){
			LogUtils.d("\u4f20\u5165\u4e0a\u62a5\u65f6\u95f4\u95f4\u9694\u592a\u5c0f\uff1a " + seconds);
			seconds = 0;
		}
		if(seconds > 600){
			LogUtils.d("\u4f20\u5165\u4e0a\u62a5\u65f6\u95f4\u95f4\u9694\u592a\u5927\uff1a " + seconds);
			seconds = 600;
		}
		TAKT_TIME = seconds;
	}

	/**
	 * 角色数据改变时回调
	 * 
	 * @param context
	 *            上下文
	 * @param gameRole
	 *            角色
	 * @param isMix
	 */
	public void updateRole(final Context context, GSGameRole gameRole,
			final boolean isMix) {
		// Both values are in seconds: currentTime is milliseconds divided by 1000.
		long lastUpTime = GSTools.getUpdateTime(context);
		final long currentTime = System.currentTimeMillis() / 1000;
		GSData data = GSConvert.gameRole2Data(gameRole, currentTime,
				GSTools.getDeviceId(context), isMix, false);
		// The change is saved and marked as not yet uploaded before the throttle check, so a
		// skipped upload is not lost; the next call past the interval sends it along with any
		// other pending rows.
		GSDBUtil.getInstance(context).save(data);
		GSDBUtil.getInstance(context).saveUpdated(data, false);
		// Example with TAKT_TIME 60: last upload at 1000, now 1030 gives 30 < 60, so the upload is
		// skipped; at 1060 it goes ahead.
		if(currentTime - lastUpTime < TAKT_TIME){
			LogUtils.e("\u6682\u65f6\u4e0d\u4e0a\u4f20");
			return;
		}
		final List<GSData> list = GSDBUtil.getInstance(context)
				.queryUpdateData(gameRole.getGameId(), gameRole.getOpId());
		if (null != list && list.size() > 0) {
			GSHttpsUtil.getInstance().updateRoles(gameRole.getGameId(),
					gameRole.getOpId(), isMix, list, new GSHttpsUtil.HBack() {

						@Override
						public void onSuccess(GSResponse response) {
							if (response.getRetCode() == 0) {
								GSDBUtil.getInstance(context).saveUpdated(list,
										true);
								// The upload time moves forward only on retCode 0, so a failed
								// upload does not start a new waiting period.
								GSTools.saveUpdateTime(context, currentTime);
							} else {
								LogUtils.e("\u66f4\u65b0\u5931\u8d25:" + response.getRetCode() + ","
										+ response.getRetMsg());
							}

						}

						@Override
						public void onFailure(Exception error, String msg) {
							LogUtils.e("\u8bbf\u95ee\u5931\u8d25:" + msg);
						}
					});
		} else {
			LogUtils.e("\u51fa\u9519\u4e86\uff0c\u80af\u5b9a\u81f3\u5c11\u6709\u4e00\u6761\u6570\u636e\u7684");
		}

	}

	/**
	 * 删除角色回调
	 * 
	 * @param context
	 *            上下文
	 * @param gameRole
	 *            角色
	 * @param isMix
	 * @param deleteBack
	 *            删除角色结果回调
	 */
	public void deleteRole(final Context context, final GSGameRole gameRole,
			final boolean isMix, final GSDeleteCallBack deleteBack) {
		// The server is asked first; the local row is removed only after a 0 or 401 reply.
		GSHttpsUtil.getInstance().deleteRole(gameRole, isMix, new GSHttpsUtil.HBack() {
			@Override
			public void onSuccess(GSResponse response) {
				int code = response.getRetCode();
				if (code == 0) {
					// A GSData built from the role and the current time identifies the local row
					// to delete.
					GSDBUtil.getInstance(
							context)
							.deleteRole(
									GSConvert.gameRole2Data(
											gameRole,
											System.currentTimeMillis() / 1000,
											GSTools
													.getDeviceId(context),
											isMix, true));
					List<GSResqRole> respRoles = response.getData();
					// The server may send back the remaining roles, which are written to the local
					// database.
					if (null != respRoles && respRoles.size() > 0) {
						int length = respRoles.size();
						List<GSData> gDatas = new ArrayList<GSData>();
						for (int i = 0; i < length; i++) {
							gDatas.add(GSConvert.reqRole2Data(
									gameRole.getGameId(), gameRole.getOpId(),
									gameRole.getUserId(),
									GSTools.getDeviceId(context), isMix,
									respRoles.get(i), true));
						}
						GSDBUtil.getInstance(context).saves(gDatas);
					}
					if(null != deleteBack){
						deleteBack.onComplete(true, 1, "success");
					}
				} else if (401 == code) {
					// 401 is treated as success: the local row is removed and deleteBack gets true
					// with code 1.
					GSDBUtil.getInstance(
							context)
							.deleteRole(
									GSConvert.gameRole2Data(
											gameRole,
											System.currentTimeMillis() / 1000,
											GSTools
													.getDeviceId(context),
											isMix, true));
					if (null != deleteBack) {
						deleteBack.onComplete(true, 1, "\u65e0\u6570\u636e");
					}
				} else {
					if (null != deleteBack) {
						// The failure is logged and mapped only when deleteBack is non-null.
						LogUtils.e("\u5220\u9664\u5931\u8d25" + response.getRetCode() + ","
								+ response.getRetMsg());
						if(300 == code){
							deleteBack.onComplete(false, -611, "\u5185\u90e8\u670d\u52a1\u9519\u8bef");
						}else if(200 == code){
							deleteBack.onComplete(false, -610, "\u8bf7\u6c42\u53c2\u6570\u9519\u8bef");
						}else if(900 == code){
							deleteBack.onComplete(false, -613, "\u7b7e\u540d\u9519\u8bef");
						}else if(901 == code){
							deleteBack.onComplete(false, -614, "\u7b7e\u540d\u8d85\u65f6");
						}else{
							deleteBack.onComplete(false, -602, "\u8bf7\u6c42\u8fd4\u56de\u9519\u8bef");
						}
					}
				}
			}

			@Override
			public void onFailure(Exception error, String msg) {
				LogUtils.e("\u5220\u9664\u5931\u8d25" + msg);
				if (null != deleteBack) {
					// Transport failures pass the raw message along with code -601.
					deleteBack.onComplete(false, -601, msg);
				}
			}
		});

	}

	/**
	 * 进入游戏回调
	 * 
	 * @param context
	 *            上下文
	 * @param gameRole
	 *            角色
	 * @param isMix
	 */
	public void enterGame(final Context context, final GSGameRole gameRole,
			final boolean isMix) {
		// The login time is saved locally before the server call; the server result is only logged
		// and never changes local data.
		long enterTime = System.currentTimeMillis() / 1000;
		GSDBUtil.getInstance(context).saveLoginTime(gameRole.getGameId(),
				gameRole.getOpId(), gameRole.getUserId(),
				gameRole.getServerId(), gameRole.getRoleId(), enterTime);
		GSHttpsUtil.getInstance().updateLoginTime(gameRole, isMix, enterTime,
				new GSHttpsUtil.HBack() {
					@Override
					public void onSuccess(GSResponse response) {
						LogUtils.e("enterGame success" + response.getRetCode());
					}

					@Override
					public void onFailure(Exception error, String msg) {
						LogUtils.e("enterGame failed" + msg);
					}
				});
	}

}
