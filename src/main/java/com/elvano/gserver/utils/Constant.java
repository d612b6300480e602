/*
 * Holds shared string constants: the JSON field keys GSConvert uses when turning a role record
 * into a JSONObject, the names DEVICE_ID, PRE_NAME and DB_NAME (DB_NAME is the database GSDBUtil
 * opens), and the role endpoint URLs.
 */
package com.elvano.gserver.utils;

public class Constant {

    public static final String DEVICE_ID = "device_id";

    public static final String PRE_NAME = "gsdkv2_t";

    public static final String DB_NAME = "gsdkv2_d";

    public final static String USER_ID = "userId";

    public final static String SERVER_ID = "serverId";

    public final static String ROLE_ID = "roleId";

    public final static String OP_ID = "opId";

    public final static String ROLE_NAME = "roleName";

    /**
     * Key for the role level; GSConvert.data2Obj stores getRoleLevel under it.
     */
    public final static String GTADE = "grade";

    public final static String EXTEND = "extend";

    public static final String CREATE_TIME = "createTime";

    public static final String MODIFY_TIME = "modifyTime";

    public static final String LOGIN_TIME = "loginTime";

    public static final String VIP_GRADE = "vipGrade";

    public final static String GAME_ID = "gameId";

    public final static String IS_MIX = "isMix";

    public final static String DATA = "data";

    /**
     * Each endpoint below is this base followed by a path segment; for example, U_QUERY_ROLES is
     * BASE_URL + "/queryGameRoleList".
     */
    private final static String BASE_URL = "https://api.example/gameRole";

    public final static String U_QUERY_ROLES = BASE_URL
            + "/queryGameRoleList";

    public final static String U_UPDATE_ROLES = BASE_URL
            + "/batchUpdateGameRoles";

    public final static String U_UPDATE_TIME = BASE_URL
            + "/updateLoginTime";

    public final static String U_DELETE_ROLE = BASE_URL
            + "/deleteGameRole";
}
