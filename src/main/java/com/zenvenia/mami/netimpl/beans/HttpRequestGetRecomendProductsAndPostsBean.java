/*
 * Extends BaseBean; data is created eagerly and holds a posts list of PostInfoModel and a products
 * list of ProductModel, both null until assigned.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;

import java.util.ArrayList;

public class HttpRequestGetRecomendProductsAndPostsBean extends BaseBean{
    public Data data = new Data();
    public class Data{
        public ArrayList<PostInfoModel> posts;
        public ArrayList<ProductModel> products;
    }
}
