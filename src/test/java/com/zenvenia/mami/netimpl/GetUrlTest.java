/*
 * Checks that BaseHttpRequest.packageGetUrl appends an Api object's set fields to a URL as a query
 * string.
 */
package com.zenvenia.mami.netimpl;

import static org.junit.Assert.assertEquals;

import com.zenvenia.mami.netimpl.api.QueryPostApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A GET request's URL: the Api's fields as query parameters. */
@RunWith(RobolectricTestRunner.class)
public class GetUrlTest {

    @Test
    public void fieldsBecomeEncodedParametersAndUnsetOnesAreLeftOut() {
        QueryPostApi api = new QueryPostApi();
        api.code = "厦门 7&8";

        String url = BaseHttpRequest.packageGetUrl("http://203.0.113.10/cms/api/post/queryPost", api);

        // Only code is set, so it is the only parameter; its characters are UTF-8 percent-encoded
        // and & becomes %26.
        assertEquals("http://203.0.113.10/cms/api/post/queryPost?code=%E5%8E%A6%E9%97%A87%268", url);
    }

    @Test
    public void aUrlWithAQueryGetsTheFieldsAfterAnAmpersand() {
        QueryPostApi api = new QueryPostApi();
        api.serial = "s1";

        // A URL that already has ? gets the fields after & instead.
        assertEquals("http://h/p?debug=true&serial=s1", BaseHttpRequest.packageGetUrl("http://h/p?debug=true", api));
    }
}
