/*
 * Response holder whose data starts as an empty Data object with days and points kept as strings.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestUserSignBean extends BaseBean
{
    public Data data = new Data();
    public class Data
    {
        public String days;
        public String points;
    }
}
