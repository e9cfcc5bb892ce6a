/*
 * Label-list request that caches the full response bean through DataCache under the POST_LABELS
 * key. insertObjectListToDb writes it and loadLocalObjectList reads it back. Network results
 * return only the bean's data field.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.netimpl.beans.HttpRequestQueryPostLabelsBean;

public class HttpRequestQueryPostLabels extends BaseHttpRequest<HttpRequestQueryPostLabelsBean> {

    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/label/queryLabelList";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestQueryPostLabelsBean response) {
        return response != null ? response.data : response;
    }

    @Override
    public Object loadLocalObjectList() {
        // Reads under the same key that insertObjectListToDb writes. The cached object is the
        // whole bean, not its data field.
        return DataCache.loadLastData(MamiApplication.getApplication(),
            "POST_LABELS");
    }

    @Override
    public void insertObjectListToDb(HttpRequestQueryPostLabelsBean data) {
        // A null response is not saved, so any previously cached bean stays in place.
        if (data != null) {
            DataCache.saveLastData(MamiApplication.getApplication(), data,
                "POST_LABELS");
        }
    }
}
