/*
 * Sends network traffic to a configurable base. rewrite keeps a URL's raw path and query but
 * replaces its scheme, host and port with the base, and uploadManager builds a Qiniu UploadManager
 * aimed at the base's upload path. Both read the system property on every call, so setting or
 * clearing it affects the next URL or upload manager built.
 */
package com.zenvenia.mami.network;

import android.text.TextUtils;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;

/**
 * The API setting: system property "mami.api.base" (e.g. http://127.0.0.1:18080). When it is set,
 * every API URL keeps its path and query but goes to that base instead of the host it names, and
 * Qiniu uploads go to BASE/qiniu/up. Unset, URLs stay as written and uploads go to Qiniu.
 */
public class ApiHost {

    public static final String PROPERTY = "mami.api.base";

    public static String base() {
        String base = System.getProperty(PROPERTY);
        // A property set to an empty value counts as unset, the same as a missing one.
        return TextUtils.isEmpty(base) ? null : base;
    }

    public static String rewrite(String url) {
        String base = base();
        if (base == null || url == null) {
            return url;
        }
        // URI.create throws IllegalArgumentException on a malformed url. The raw path and query
        // keep their percent-escapes, and any fragment is dropped: base B with path
        // /cms/api/user/userAct and query a=1 gives B/cms/api/user/userAct?a=1.
        URI uri = URI.create(url);
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return base + uri.getRawPath() + query;
    }

    public static UploadManager uploadManager() {
        String base = base();
        if (base == null) {
            return new UploadManager();
        }
        ServiceAddress up = new ServiceAddress(base + "/qiniu/up");
        // The same upload address serves as both the main and the backup host.
        return new UploadManager(new Configuration.Builder().zone(new Zone(up, up)).dns(null).build());
    }
}
