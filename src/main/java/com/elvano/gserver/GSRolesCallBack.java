package com.elvano.gserver;

import com.elvano.gserver.entity.GSGameRole;

import java.util.List;

/**
 * 查询角色结果回调
 */
public interface GSRolesCallBack {

    /**
     * Success and failure come through separate methods, unlike GSDeleteCallBack.
     */
    void onSuccess(List<GSGameRole> roles);

    void onFailure(int code, String msg);
}
