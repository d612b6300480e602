/*
 * Parses the "UserLoginCommon" section of a server response into public fields and pushes selected
 * values into SdkPrefs. Each call first blanks the four service email preferences. It refills them
 * only when the "o" field holds JSON text that SdkResponse parses successfully. Any exception
 * during parsing is swallowed, and the service URL is then written from whatever serverUrl holds
 * at that point. toJson returns null, so the class is read-only.
 */
package com.peldevik.overseas.sdk.common.info;

import com.peldevik.overseas.sdk.common.util.StringUtils;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.requests.SdkResponse;

import org.json.JSONObject;

public class UserLoginConfig implements JsonSection {

    private final String keyA = "a";

    private final String keyB = "b";

    private final String keyC = "c";

    private final String keyD = "d";

    private final String keyE = "e";

    private final String keyF = "f";

    private final String keyG = "g";

    private final String keyH = "h";

    private final String keyI = "i";

    private final String keyM = "m";

    private final String keyO = "o";

    /**
     * Public result fields keep their previous values when a later call finds no section, because
     * they are assigned only inside the parse block.
     */
    public String serverUrl = "";

    public int statusCode = 0;

    private String backupUrl = "";

    private String fallbackUrl = "";

    public int pollInterval = 0;

    public int maxRetry = 0;

    public String extraConfig = "";

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void fromJson(JSONObject json) {
        // The email preferences are cleared first, even when json is null, so a response without
        // usable email data leaves them empty rather than stale.
        SdkPrefs.setServiceEmailAddress(ServerApi.appContext, "");
        SdkPrefs.setServiceEmailSubject(ServerApi.appContext, "");
        SdkPrefs.setServiceEmailContent(ServerApi.appContext, "");
        SdkPrefs.setServiceEmailTips(ServerApi.appContext, "");
        if (json != null) {
            try {
                JSONObject obj = (JSONObject) json.opt(getSectionName());
                if (obj != null){
                    statusCode = obj.optInt(keyC, 0);

                    String domain = obj.optString(keyD, "");

                    serverUrl = obj.optString(keyB, "").trim();
                    backupUrl = obj.optString(keyE, "").trim();
                    fallbackUrl = obj.optString(keyF, "").trim();
                    // Any value not starting with "http" after trimming becomes "". A bare host
                    // name is discarded, while an https address passes because it also begins with
                    // "http".
                    if (serverUrl.startsWith("http") == false) {
                        serverUrl = "";
                    }
                    if (backupUrl.startsWith("http") == false) {
                        backupUrl = "";
                    }
                    if (fallbackUrl.startsWith("http") == false) {
                        fallbackUrl = "";
                    }

                    pollInterval = obj.optInt(keyH, 0);
                    String fileServerUrl = obj.optString(keyG, "");
                    maxRetry = obj.optInt(keyM, 0);
                    String updateText = obj.optString(keyI, "");
                    extraConfig = obj.optString(keyO, "").trim();
                    // The "o" value is itself JSON text. new JSONObject throws on malformed text,
                    // and the empty catch below absorbs it, leaving the email preferences blank.
                    if (StringUtils.isBlank(extraConfig) == false) {
                        SdkResponse response = new SdkResponse();
                        response.fromJson(new JSONObject(extraConfig));
                        if (response.isParsed()) {
                            SdkPrefs.setServiceEmailAddress(ServerApi.appContext, response.firstValue.trim());
                            SdkPrefs.setServiceEmailSubject(ServerApi.appContext, response.secondValue.trim());
                            SdkPrefs.setServiceEmailContent(ServerApi.appContext, response.thirdValue.trim());
                            SdkPrefs.setServiceEmailTips(ServerApi.appContext, response.fourthValue.trim());
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Runs even after an exception or when the section is missing. In those cases it
            // stores the serverUrl set earlier in this call, or the value left by a previous call.
            SdkPrefs.setServiceUrl(ServerApi.appContext, serverUrl);
        }
    }

    @Override
    public String getSectionName() {
        return "UserLoginCommon";
    }
}
