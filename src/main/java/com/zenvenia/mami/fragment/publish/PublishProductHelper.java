/*
 * Lazily created, process-wide holder for the ReleaseProductInfo shared by the product release
 * steps; destory drops both the holder and its data, so the next getInstance starts empty.
 */
package com.zenvenia.mami.fragment.publish;

public final class PublishProductHelper {

    private static PublishProductHelper instance = null;

    private ReleaseProductInfo productInfo; // 发布商品需要的数据

    public static PublishProductHelper getInstance() {
        if (instance == null) {
            instance = new PublishProductHelper();
        }
        return instance;
    }

    public ReleaseProductInfo getProductInfo() {
        if (productInfo == null) {
            productInfo = new ReleaseProductInfo();
        }
        return productInfo;
    }

    public void destory() {
        instance = null;
        productInfo = null;
        System.gc();
    }

}
