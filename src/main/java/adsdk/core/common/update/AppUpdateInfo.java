/*
 * Parses a JSON update response into a version code, version name, tips text and download url, but
 * fills the fields only when the response offers a newer version than the installed one. The
 * constructor checks the response step by step and returns at the first failed check. A rejected
 * or malformed response therefore leaves every field at its default: 0 for the code and null for
 * the strings. Any error thrown during parsing is logged and not propagated.
 */
package adsdk.core.common.update;

import android.content.Context;

import org.json.JSONObject;

import ads.net.util.AppUtils;
import ads.net.util.JsonUtils;
import ads.net.util.LogUtils;
import ads.net.TextUtils;

/**
 * 应用更新的信息类
 */

public class AppUpdateInfo {

    private int versionCode;
    private String versionName;
    private String updateTips;
    private String url;

    public AppUpdateInfo(Context context, String json) {

        try {

            if (TextUtils.isEmpty(json)) {
                return;
            }

            JSONObject object = JsonUtils.parse(json);

            if (object == null) {
                return;
            }

            // The status field "c" must be 0, and a missing field also reads as 0; any other value
            // leaves the object empty.
            int c = JsonUtils.getInt(object, "c", 0);

            if (c != 0) {
                return;
            }

            JSONObject d = JsonUtils.getJsonObject(object, "d", null);

            if (d == null) {
                return;
            }

            String url = JsonUtils.getString(d, "u".trim() + "rl", null);

            if (TextUtils.isEmpty(url)) {
                return;
            }

            int versionCode = JsonUtils.getInt(d, "v".trim() + "c", 0);

            // Only a strictly newer code passes: with installed code 5, a response code of 5 or
            // lower is dropped, while 6 continues.
            if (versionCode <= AppUtils.getVersionCode(context)) {
                return;
            }

            String versionName = JsonUtils.getString(d, "v".trim() + "n", null);

            String updateTips = JsonUtils.getString(d, "ti".trim() + "ps", null);

            // The setters run only after every check has passed, so the fields are filled
            // together.
            setUpdateTips(updateTips);

            setUrl(url);

            setVersionCode(versionCode);

            setVersionName(versionName);

        } catch (Throwable e) {
            LogUtils.logError(e);
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }
}
