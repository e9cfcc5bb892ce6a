/*
 * Holds the newest-version details as a serializable, read-only value. Nothing here assigns the
 * fields, so they keep their defaults (0 for versionCode, null for the strings) unless filled from
 * outside.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 版本信息: the answer of the version request (12982), handed whole to
 * UpdateManager.setVersionMap. Its fields are read by UpdateManager.
 */
public class VersionModel implements Serializable {
    /** The newest version's versionCode, compared with the installed one. */
    private int versionCode;
    /**
     * Display name of the newest version; only its getter reads it here.
     */
    private String versionName;
    /** Where the newest APK is downloaded from. */
    private String versionUrl;
    /** What the newest version brings, shown when asking. */
    private String versionDesc;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getVersionDesc() {
        return versionDesc;
    }
}
