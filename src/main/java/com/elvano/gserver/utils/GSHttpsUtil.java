/*
 * Sends the four game-role calls to the role server as signed form POSTs and hands each reply to
 * the caller's HBack. Each public method builds a RequestParams with its endpoint's fields and
 * runs GSTools.completeRequest on it. That step appends appId, a timestamp in seconds and an MD5
 * sign over the fields present at that moment, so fields added before it are signed. The request
 * then goes out through a new HttpUtils per call, and an anonymous RequestCallBack passes
 * onSuccess or onFailure unchanged to the HBack. The class keeps no per-request state; the
 * singleton only gives callers one shared entry point.
 */
package com.elvano.gserver.utils;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSData;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSResponse;

import java.util.List;

public class GSHttpsUtil {
    /**
     * Created lazily on the first getInstance call and never reset afterwards.
     */
    private static GSHttpsUtil instance;

    private GSHttpsUtil() {
    }

    /**
     * synchronized so that two threads calling it first at the same moment cannot each build their
     * own instance.
     */
    public synchronized static GSHttpsUtil getInstance() {
        if (instance == null) {
            instance = new GSHttpsUtil();
        }
        return instance;
    }

    /**
     * The four URLs share this base, as Constant's U_* do; the system property gserver.url
     * points it at another server.
     */
    private static String baseUrl() {
        // Read on every request, so a property set later takes effect from the next call on; when
        // the property is absent the default here is used.
        return System.getProperty("gserver.url", "https://roles.example/gameRole");
    }

    /**
     * Asks for the role list of one user; isMix is sent as "1" or "0", and callback must not be
     * null because both result branches call it without a check.
     */
    public void queryRolesForUid(String gameId, String userId, String opId, boolean isMix, final HBack callback) {
        RequestParams paramsNew = new RequestParams();
        paramsNew.addBodyParameter("gameId", gameId);
        paramsNew.addBodyParameter("userId", userId);
        paramsNew.addBodyParameter("opId", opId);
        paramsNew.addBodyParameter("isMix", isMix ? "1" : "0");
        // Runs after the four endpoint fields so they become part of the sign input; a field added
        // after this point would be sent but not signed.
        GSTools.completeRequest(paramsNew);
        String uri = baseUrl() + "/queryGameRoleList";
        // Logs the target and the parameters at error level before sending.
        LogUtils.e(uri + paramsNew);
        //开始请求
        HttpUtils httpUtils = new HttpUtils();
        // Nothing is returned from this method; the outcome reaches the caller only through the
        // callback built below.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                uri,
                paramsNew,
                new RequestCallBack<GSResponse>() {
                    @Override
                    public void onSuccess(GSResponse responseInfo) {
                        LogUtils.e("list:回调success");
                        // The base class handler runs first, then the reply is passed on unchanged
                        // to the caller's HBack.
                        super.onSuccess(responseInfo);
                        callback.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("list:回调failure");
                        super.onFailure(error, msg);
                        // The HttpException goes to HBack.onFailure, whose parameter is the wider
                        // Exception type, together with the library's message.
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * Uploads a batch of roles; this call sends no userId field, and the roles travel as one
     * encoded "data" field.
     */
    public void updateRoles(String gameId, String opId, boolean isMix, List<GSData> list, final HBack callback) {
        RequestParams paramsNew = new RequestParams();
        paramsNew.addBodyParameter("gameId", gameId);
        paramsNew.addBodyParameter("opId", opId);
        paramsNew.addBodyParameter("isMix", isMix ? "1" : "0");
        GSTools.completeRequest(paramsNew);
        // Added after completeRequest, so "data" is outside the sign; completeRoles turns the list
        // into Base64 JSON and yields null for a null or empty list.
        paramsNew.addBodyParameter("data", GSTools.completeRoles(list));
        String uri = baseUrl() + "/batchUpdateGameRoles";
        LogUtils.e(uri + paramsNew);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                uri,
                paramsNew,
                new RequestCallBack<GSResponse>() {
                    @Override
                    public void onSuccess(GSResponse responseInfo) {
                        LogUtils.e("list:回调success");
                        super.onSuccess(responseInfo);
                        callback.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("list:回调failure");
                        super.onFailure(error, msg);
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * Removes one role, identified by the game, user, operator, server and role ids read from
     * gameRole, which must not be null.
     */
    public void deleteRole(GSGameRole gameRole, boolean isMix, final HBack callback) {
        RequestParams paramsNew = new RequestParams();
        paramsNew.addBodyParameter("gameId", gameRole.getGameId());
        paramsNew.addBodyParameter("userId", gameRole.getUserId());
        paramsNew.addBodyParameter("opId", gameRole.getOpId());
        paramsNew.addBodyParameter("serverId", gameRole.getServerId());
        paramsNew.addBodyParameter("roleId", gameRole.getRoleId());
        paramsNew.addBodyParameter("isMix", isMix ? "1" : "0");
        GSTools.completeRequest(paramsNew);
        String uri = baseUrl() + "/deleteGameRole";
        LogUtils.e(uri + paramsNew);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                uri,
                paramsNew,
                new RequestCallBack<GSResponse>() {
                    @Override
                    public void onSuccess(GSResponse responseInfo) {
                        LogUtils.e("list:回调success");
                        super.onSuccess(responseInfo);
                        callback.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("list:回调failure");
                        super.onFailure(error, msg);
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * Same key fields as deleteRole plus loginTime, sent as the decimal text of time, e.g. 12345
     * becomes "12345"; the unit is whatever the caller passes.
     */
    public void updateLoginTime(GSGameRole gameRole, boolean isMix, long time, final HBack callback) {
        RequestParams paramsNew = new RequestParams();
        paramsNew.addBodyParameter("gameId", gameRole.getGameId());
        paramsNew.addBodyParameter("userId", gameRole.getUserId());
        paramsNew.addBodyParameter("opId", gameRole.getOpId());
        paramsNew.addBodyParameter("serverId", gameRole.getServerId());
        paramsNew.addBodyParameter("roleId", gameRole.getRoleId());
        paramsNew.addBodyParameter("isMix", isMix ? "1" : "0");
        paramsNew.addBodyParameter("loginTime", String.valueOf(time));
        GSTools.completeRequest(paramsNew);
        String uri = baseUrl() + "/updateLoginTime";
        LogUtils.e(uri + paramsNew);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                uri,
                paramsNew,
                new RequestCallBack<GSResponse>() {
                    @Override
                    public void onSuccess(GSResponse responseInfo) {
                        LogUtils.e("list:回调success");
                        super.onSuccess(responseInfo);
                        callback.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("list:回调failure");
                        super.onFailure(error, msg);
                        callback.onFailure(error, msg);
                    }
                });
    }

    /**
     * Caller-side result interface; each library success or failure in the relays above is
     * forwarded to the matching method here.
     */
    public interface HBack {
         void onSuccess(GSResponse respone);

         void onFailure(Exception e, String msg);
    }

}
