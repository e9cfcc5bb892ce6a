package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 熟人圈: one acquaintance and the products they sell.
 */
public class FriendProductsBean implements Serializable {

    private UserBean user;//熟人
    private List<ProductBean> cmProducts = new ArrayList<ProductBean>();//熟人的商品

    public UserBean getUser() {
        return user;
    }

    public List<ProductBean> getCmProducts() {
        return cmProducts;
    }
}
