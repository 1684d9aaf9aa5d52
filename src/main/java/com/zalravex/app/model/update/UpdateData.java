/*
 * Holds update details: a download address, plus a latest version and a force version, each kept
 * as a display string and a long code. It also keeps info texts and an int forceUpdate flag.
 * isForceUpdate is the only derived value, and every other field is stored and returned as given.
 */
package com.zalravex.app.model.update;

import java.io.Serializable;

public class UpdateData implements Serializable {

    private String downloadUrl;
    private String forceLatestVersion;
    /**
     * Version codes are longs kept apart from the version strings, and nothing here checks that a
     * code and its string agree.
     */
    private long forceLatestVersionCode;
    private int forceUpdate;
    private String forceUpdateInfo;
    private String latestVersion;
    private long latestVersionCode;
    private String updateInfo;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForceLatestVersion() {
        return forceLatestVersion;
    }

    public long getForceLatestVersionCode() {
        return forceLatestVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getForceUpdateInfo() {
        return forceUpdateInfo;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public long getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Returns true only when forceUpdate is exactly 1, so 0, 2 or -1 all give false. An unset
     * field is 0, so by default no update is forced.
     */
    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForceLatestVersion(String forceLatestVersion) {
        this.forceLatestVersion = forceLatestVersion;
    }

    public void setForceLatestVersionCode(long forceLatestVersionCode) {
        this.forceLatestVersionCode = forceLatestVersionCode;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setForceUpdateInfo(String forceUpdateInfo) {
        this.forceUpdateInfo = forceUpdateInfo;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLatestVersionCode(long latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
