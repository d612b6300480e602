/*
 * Keeps the local copy of role records in a database through one shared DbUtils handle opened on
 * the first getInstance call. A record is identified by five columns (g_id, u_id, s_id, r_id and
 * o_id), so each write first looks up that key and then inserts or merges. Two flags steer a
 * record's lifecycle: saveUpdated sets the updated flag and clears the created flag, and
 * clearRoles removes local rows missing from a given list unless they are still flagged as
 * created. Database errors are caught and printed, not thrown to callers, so a failed lookup
 * behaves like a missing row.
 */
package com.elvano.gserver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.gserver.entity.GSData;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装DbUtils的角色数据库操作
 */
public class GSDBUtil {
    private static GSDBUtil instance = null;
    private DbUtils mDbUtils;

    private GSDBUtil() {
    }

    public synchronized static GSDBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GSDBUtil();
        }

        // The handle is created only once, and later calls ignore context. Using
        // getApplicationContext keeps the shared handle from holding on to the caller's own
        // context.
        if (instance.mDbUtils == null) {
            instance.mDbUtils = DbUtils.create(context.getApplicationContext(),
                    Constant.DB_NAME);
        }

        return instance;
    }

    /**
     * Merges each element through save in list order; a null or empty list does nothing.
     */
    public void saves(List<GSData> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                save(list.get(i));
            }
        }
    }

    public void save(GSData data) {
        // Records missing any of the five key parts are skipped, because the lookup below could
        // not identify them.
        if (TextUtils.isEmpty(data.getGameId())
                || TextUtils.isEmpty(data.getUserId())
                || TextUtils.isEmpty(data.getServerId())
                || TextUtils.isEmpty(data.getRoleId())
                || TextUtils.isEmpty(data.getOpId())) {
            return;
        }

        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", data.getGameId());
        b.and("u_id", "=", data.getUserId());
        b.and("s_id", "=", data.getServerId());
        b.and("r_id", "=", data.getRoleId());
        b.and("o_id", "=", data.getOpId());

        GSData dbData = null;

        // If the lookup throws, dbData stays null and the incoming record is written as new.
        try {
            dbData = mDbUtils.findFirst(Selector.from(GSData.class).where(b));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dbData == null) {
            try {
                mDbUtils.saveOrUpdate(data);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Level and VIP only ever rise. After these two steps the stored values are the
            // maxima, so the name check below passes only when the incoming level and VIP both
            // reach the stored ones. For example, stored 5/2 with incoming 7/3 and name B gives
            // 7/3/B, while incoming 7/1 raises the level to 7 but keeps the old name.
            if (data.getRoleLevel() > dbData.getRoleLevel()) {
                dbData.setRoleLevel(data.getRoleLevel());
            }

            if (data.getRoleVip() > dbData.getRoleVip()) {
                dbData.setRoleVip(data.getRoleVip());
            }

            if (!TextUtils.isEmpty(data.getRoleName())
                    && data.getRoleLevel() >= dbData.getRoleLevel()
                    && data.getRoleVip() >= dbData.getRoleVip()) {
                dbData.setRoleName(data.getRoleName());
            }

            if (data.getRoleLevel() > dbData.getRoleLevel()) {
                dbData.setRoleLevel(data.getRoleLevel());
            }

            if (data.getRoleVip() > dbData.getRoleVip()) {
                dbData.setRoleVip(data.getRoleVip());
            }

            if (!TextUtils.isEmpty(data.getRoleName())
                    && (data.getRoleLevel() > dbData.getRoleLevel()
                    || data.getRoleVip() > dbData.getRoleVip())) {
                dbData.setRoleName(data.getRoleName());
            }

            // Times move only forward; an older or equal incoming time is ignored.
            if (data.getModifyTime() - dbData.getModifyTime() > 0) {
                dbData.setModifyTime(data.getModifyTime());
            }

            if (data.getLoginTime() - dbData.getLoginTime() > 0) {
                dbData.setLoginTime(data.getLoginTime());
            }

            // extend is overwritten only by a non-empty value.
            if (!TextUtils.isEmpty(data.getExtend())) {
                dbData.setExtend(data.getExtend());
            }

            try {
                // Writes the merged stored row, not the incoming object, so fields the merge does
                // not touch, such as the created and updated flags, keep their stored values.
                mDbUtils.saveOrUpdate(dbData);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the stored row matching the five-part key. Nothing happens when a key part is empty,
     * no row matches, or the lookup fails.
     */
    public void deleteRole(GSData data) {
        if (TextUtils.isEmpty(data.getGameId())
                || TextUtils.isEmpty(data.getUserId())
                || TextUtils.isEmpty(data.getServerId())
                || TextUtils.isEmpty(data.getRoleId())
                || TextUtils.isEmpty(data.getOpId())) {
            return;
        }

        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", data.getGameId());
        b.and("u_id", "=", data.getUserId());
        b.and("s_id", "=", data.getServerId());
        b.and("r_id", "=", data.getRoleId());
        b.and("o_id", "=", data.getOpId());

        GSData dbData = null;

        try {
            dbData = mDbUtils.findFirst(Selector.from(GSData.class).where(b));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dbData != null) {
            try {
                mDbUtils.delete(dbData);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops local rows that the given list no longer contains. Local rows come from queryAllData,
     * so opId narrows the set only when isMix is false. A row is kept when sameRole matches it to
     * any list entry or when it is still flagged as created; a null list counts as empty, so every
     * non-created row is deleted. For example, local rows A, B (created) and C with list [A] keep
     * A and B and delete C.
     */
    public void clearRoles(String gameId, String opId, String userId, boolean isMix,
            List<GSData> list) {
        List<GSData> temp = queryAllData(gameId, opId, userId, isMix);
        // No local rows, or a failed query that returned null, means there is nothing to delete.
        if (temp == null || temp.size() <= 0) {
            return;
        }

        if (list == null) {
            list = new ArrayList<GSData>();
        }

        int countI = temp.size();
        int countJ = list.size();

        for (int i = 0; i < countI; i++) {
            GSData data1 = temp.get(i);
            boolean isFlag = false;
            for (int j = 0; j < countJ; j++) {
                if (sameRole(data1, list.get(j))) {
                    isFlag = true;
                    break;
                }
            }
            if (!isFlag && !data1.isCreated()) {
                Log.e("result", "delete:" + data1.getServerId() + ","
                        + data1.getRoleId());
                deleteRole(data1);
            }
        }
    }

    /**
     * Compares all five key parts; equals is called on data1's values, so they must be non-null.
     */
    private boolean sameRole(GSData data1, GSData data2) {
        return data1.getGameId().equals(data2.getGameId()) && data1.getOpId().equals(data2.getOpId())
                && data1.getUserId().equals(data2.getUserId()) && data1.getServerId().equals(
                data2.getServerId()) && data1.getRoleId().equals(data2.getRoleId());
    }

    /**
     * Same lookup and merge as save, with one difference: the incoming updated flag replaces the
     * stored one whenever they differ, so a false value can clear it.
     */
    public void updateOrDelete(GSData data) {
        if (TextUtils.isEmpty(data.getGameId())
                || TextUtils.isEmpty(data.getUserId())
                || TextUtils.isEmpty(data.getServerId())
                || TextUtils.isEmpty(data.getRoleId())
                || TextUtils.isEmpty(data.getOpId())) {
            return;
        }

        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", data.getGameId());
        b.and("u_id", "=", data.getUserId());
        b.and("s_id", "=", data.getServerId());
        b.and("r_id", "=", data.getRoleId());
        b.and("o_id", "=", data.getOpId());

        GSData dbData = null;

        try {
            dbData = mDbUtils.findFirst(Selector.from(GSData.class).where(b));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dbData == null) {
            try {
                mDbUtils.saveOrUpdate(data);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (data.getRoleLevel() > dbData.getRoleLevel()) {
                dbData.setRoleLevel(data.getRoleLevel());
            }

            if (data.getRoleVip() > dbData.getRoleVip()) {
                dbData.setRoleVip(data.getRoleVip());
            }

            if (!TextUtils.isEmpty(data.getRoleName())
                    && data.getRoleLevel() >= dbData.getRoleLevel()
                    && data.getRoleVip() >= dbData.getRoleVip()) {
                dbData.setRoleName(data.getRoleName());
            }

            if (data.getRoleLevel() > dbData.getRoleLevel()) {
                dbData.setRoleLevel(data.getRoleLevel());
            }

            if (data.getRoleVip() > dbData.getRoleVip()) {
                dbData.setRoleVip(data.getRoleVip());
            }

            if (!TextUtils.isEmpty(data.getRoleName())
                    && (data.getRoleLevel() > dbData.getRoleLevel()
                    || data.getRoleVip() > dbData.getRoleVip())) {
                dbData.setRoleName(data.getRoleName());
            }

            if (data.getModifyTime() - dbData.getModifyTime() > 0) {
                dbData.setModifyTime(data.getModifyTime());
            }

            if (data.getLoginTime() - dbData.getLoginTime() > 0) {
                dbData.setLoginTime(data.getLoginTime());
            }

            // The flag is copied in both directions, unlike the level and time fields, which only
            // rise.
            if (data.isUpdated() != dbData.isUpdated()) {
                dbData.setUpdated(data.isUpdated());
            }

            if (!TextUtils.isEmpty(data.getExtend())) {
                dbData.setExtend(data.getExtend());
            }

            try {
                mDbUtils.saveOrUpdate(dbData);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the merge in save, the login time is set as given even when it is earlier than the
     * stored one, and no row is created when none matches.
     */
    public void saveLoginTime(String gameId, String opId, String userId,
            String serverId, String roleId, long time) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(opId)
                || TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverId)
                || TextUtils.isEmpty(roleId)) {
            return;
        }
        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", gameId);
        b.and("u_id", "=", userId);
        b.and("s_id", "=", serverId);
        b.and("r_id", "=", roleId);
        b.and("o_id", "=", opId);

        try {
            GSData dbData = mDbUtils.findFirst(Selector.from(GSData.class)
                    .where(b));
            if (dbData != null) {
                dbData.setLoginTime(time);
                mDbUtils.saveOrUpdate(dbData);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the single-record version to each element; a null or empty list does nothing.
     */
    public void saveUpdated(List<GSData> list, boolean isUpdated) {
        if (list != null && list.size() > 0) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                saveUpdated(list.get(i), isUpdated);
            }
        }
    }

    public void saveUpdated(GSData data, boolean isUpdated) {

        if (TextUtils.isEmpty(data.getGameId())
                || TextUtils.isEmpty(data.getUserId())
                || TextUtils.isEmpty(data.getServerId())
                || TextUtils.isEmpty(data.getRoleId())
                || TextUtils.isEmpty(data.getOpId())) {
            return;
        }

        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", data.getGameId());
        b.and("u_id", "=", data.getUserId());
        b.and("s_id", "=", data.getServerId());
        b.and("r_id", "=", data.getRoleId());
        b.and("o_id", "=", data.getOpId());

        try {
            GSData dbData = mDbUtils.findFirst(Selector.from(GSData.class)
                    .where(b));

            // Only an existing row is changed. Clearing the created flag here is what lets a later
            // clearRoles delete the row once the list passed to it no longer contains it.
            if (dbData != null) {
                dbData.setUpdated(isUpdated);
                dbData.setCreated(false);// 清除新建标记
                mDbUtils.saveOrUpdate(dbData);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query throws. Otherwise it returns the rows for gameId and userId,
     * limited to opId only when isMix is false, ordered by the l_t column.
     */
    public List<GSData> queryAllData(String gameId, String opId, String userId, boolean isMix) {

        List<GSData> result = null;

        try {
            WhereBuilder b = WhereBuilder.b();
            b.and("g_id", "=", gameId);
            b.and("u_id", "=", userId);
            if (!isMix) {
                b.and("o_id", "=", opId);
            }

            result = mDbUtils.findAll(Selector.from(GSData.class).where(b)
                    .orderBy("l_t", true));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Selects the rows of gameId and opId whose up column is false; returns null if the query
     * throws.
     */
    public List<GSData> queryUpdateData(String gameId, String opId) {

        List<GSData> result = null;

        try {
            WhereBuilder b = WhereBuilder.b();
            b.and("g_id", "=", gameId);
            b.and("o_id", "=", opId);
            b.and("up", "=", false);

            result = mDbUtils.findAll(Selector.from(GSData.class).where(b));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
