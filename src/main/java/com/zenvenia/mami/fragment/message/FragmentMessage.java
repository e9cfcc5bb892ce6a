/*
 * Lists one kind of message for the current user in a pull-to-refresh list. The kind comes from
 * the message type in the fragment arguments, which also serves as the request id so onResponse
 * can route the reply. onCreateView builds the adapter, issues the first load and, when a product
 * was passed in, requests its details; the product response then fills a header card through
 * initProductInfo and bindProductData. Pulling down reloads and replaces mData, while pulling up
 * fetches the page after the last item and appends it, with REQUEST_TYPE telling onResponse which
 * applies. Trade messages (type 33187) are filtered by the passed product and have no item clicks.
 */
package com.zenvenia.mami.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.WebviewActivity;
import com.zenvenia.mami.dataimpl.beans.MessageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.MessageApi;
import com.zenvenia.mami.netimpl.api.ProductsApi;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.trade.adapter.MessageAdapter;
import com.zenvenia.mami.utils.BlankViewDisplay;
import com.zenvenia.mami.utils.NumberUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessage extends BaseFragment {
    MessageAdapter adapter;

    private PullToRefreshListView listView;

    View blankLayout;

    private List<MessageBean> mData = new ArrayList<>();
    int msgType = 0;
    /**
     * 0 after a pull-down or the initial load and 1 after a pull-up; onResponse replaces mData on
     * 0 and appends on 1.
     */
    int REQUEST_TYPE = 0;

    public FragmentMessage() {
    }

    ProductBean mProductBean;

    static FragmentMessage newInstance(int num) {
        FragmentMessage f = new FragmentMessage();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messages_main, container, false);
        // Arguments must be set before the view is created, since getInt is called on them without
        // a null check.
        Bundle data = getArguments();
        msgType = data.getInt(MessageActivity.EXTRA_MESSAGE_TYPE);
        mProductBean = (ProductBean) data.getSerializable(MessageActivity.EXTRA_PRODUECT);
        blankLayout = v.findViewById(R.id.blankLayout);
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        // The adapter delegates image loading back to this fragment and receives the passed
        // product, which may be null.
        adapter = new MessageAdapter(new MessageAdapter.Tool() {
            @Override
            public void loadImage(String url, ImageView iconImage) {
                FragmentMessage.this.loadBannerImageView(url, iconImage);
            }
        }, mProductBean);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDatas(false);
                REQUEST_TYPE = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDatas(true);
                REQUEST_TYPE = 1;
            }
        });
        fragment = v;
        // On first creation productHolder is still null, so this returns at once; the product card
        // is bound later, when the product details arrive.
        bindProductData();
        loadDatas(false);
        showProcessingDialog(R.string.loading);

        if (msgType == 33187) {
            listView.getRefreshableView().setDividerHeight(0);
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
                    // Rows are shifted by one against mData, so list position 1 reads mData index
                    // 0.
                    int position = _position - 1;
                    if (mData.size() > position) {
                        MessageBean bean = mData.get(position);
                        // Types "1" and "20" open the product page by code, "21" opens the message
                        // link in a web view, and any other type does nothing.
                        switch (bean.getType()) {
                            case "1":
                            case "20":
                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                intent.putExtra("EXTRA_PRODUCT_CODE", bean.getProduct_code());
                                startActivity(intent);
                                break;
                            case "21":
                                Intent webIntent = new Intent(getActivity(), WebviewActivity.class);
                                webIntent.putExtra("ARG_URL", bean.getLinkUrl());
                                webIntent.putExtra("ARG_TITLE", bean.getTitle());
                                startActivity(webIntent);
                                break;

                        }
                    }

                }
            });
        }
        if (mProductBean != null) {
            getProductInfo(mProductBean.getId());
        }
        return v;
    }

    /**
     * Root view kept so the later product response can look up the header views inside it.
     */
    View fragment;

    void initProductInfo(View v) {
        // With no product this method never makes the header visible and productHolder stays null,
        // which keeps bindProductData a no-op.
        if(mProductBean == null) {

            return;
        }
            v.findViewById(R.id.productInfo).setVisibility(View.VISIBLE);
            v.findViewById(R.id.productInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_BEAN", mProductBean);
                    startActivity(intent);
                }
            });
            // Caching the views in a Holder lets bindProductData run again without repeating
            // findViewById.
            productHolder = new Holder();
            productHolder.productImage = (ImageView) v.findViewById(R.id.productImage);
            productHolder.productStatusIcon = (ImageView) v.findViewById(R.id.productStatusIcon);
            productHolder.productName = (TextView) v.findViewById(R.id.productName);
            productHolder.productStatus = (TextView) v.findViewById(R.id.productStatus);
            productHolder.productPrice = (TextView) v.findViewById(R.id.productPrice);

    }
    void getProductInfo(String productCode) {//根据上个页面传过来的ID进行请求

        ProductsApi productAPI = new ProductsApi();
        productAPI.productCode = productCode;

        // The reply arrives in onResponse under what 2122880, which replaces mProductBean with the
        // fetched details.
        RequestEntity requestDetailinfoEntity = RequestEntity.get(2122880, false, productAPI);
        requestActions = request(requestDetailinfoEntity, requestDetailinfoEntity);
    }
    Holder productHolder;

    void bindProductData() {
        if (productHolder == null)
            return;
        // Statuses "5" to "12" each map to an icon and a label; any other status leaves icon 0,
        // which clears the image, and an empty label.
        int iResStatusIcon = 0;
        String content = "";
        switch (mProductBean.getStatus()) {
            case "5":
                iResStatusIcon = R.mipmap.status5buynotpay;
                content = "拍下";
                break;
            case "6":
                content = "已付款未发货";
                iResStatusIcon = R.mipmap.status6paid;

                break;
            case "7":
                content = "已发货";
                iResStatusIcon = R.mipmap.status7deliveried;

                break;

            case "8"://8 确认收货
                iResStatusIcon = R.mipmap.status8_confirm_receive;
                content = "确认收货";
                break;
            case "9"://9 申请退货中
                iResStatusIcon = R.mipmap.product_status;
                content = "申请退货中";
                break;
            case "10": //10 确认退货
                iResStatusIcon = R.mipmap.product_status;
                content = "确认退货";

                break;
            case "11"://commit dispute
                iResStatusIcon = R.mipmap.product_status;
                content = "提起申述";
                break;
            case "12":
                iResStatusIcon = R.mipmap.product_status;
                content = "关闭订单";

                break;
            default:
                break;
        }
        productHolder.productStatusIcon.setImageResource(iResStatusIcon);
        productHolder.productName.setText(mProductBean.getTitle());
        productHolder.productStatus.setText(content);
        // The price text is set only when a price exists; otherwise the view keeps its previous
        // text.
        if (mProductBean.getCurrent_price() != null) {
            float f = mProductBean.getCurrent_price() == null ? 0 : mProductBean.getCurrent_price();
            productHolder.productPrice.setText(getString(R.string.money_style,
                    NumberUtils.formatFloat2Dots(f)));
        }
        // Only the first image is shown; a null or empty image list leaves the picture unchanged.
        if (mProductBean.getImgs() != null && mProductBean.getImgs().size() != 0) {
            String url = mProductBean.getImgs().get(0).getUrl();
            loadNormalImageView(url, productHolder.productImage);
        }
    }

    /**
     * 加载数据
     *
     * @param more 是否是上拉加载更多
     */
    void loadDatas(boolean more) {
        MessageApi api = new MessageApi();
        api.serial = LocalDataPersistence.getUserToken(getActivity());
        // For a next page the product code of the last loaded message is sent as the cursor; with
        // 3 messages loaded, mData index 2 supplies it. An empty list sends no cursor.
        if (more) {
            if (mData != null && mData.size() != 0) {
                int max = mData.size() - 1;
                api.code = mData.get(max).getProduct_code();
            }
        }
        // Trade messages are requested with type "1", and when a product was passed in, its id
        // replaces any paging cursor set above.
        if (msgType == 33187) {//交易提醒推送

            if(mProductBean != null) {
                api.code = mProductBean.getId();
            }
            api.type = "1";
        }
        // msgType is passed as the request id, so the reply reaches onResponse under the same
        // number.
        requestActions = request(RequestEntity.get(msgType, true, api));
    }

    void saveLastMessage() {
        // Only the newest item, at index 0, is cached, under a key chosen by message type; types
        // other than the three listed are not cached.
        if (mData == null || mData.size() == 0) {
            return;
        }
        MessageBean messageBean = mData.get(0);
        switch (msgType) {
            case 33185:
                DataCache.saveLastData(getActivity(), messageBean, "LAST_COMMENT");
                break;
            case 33186:
                DataCache.saveLastData(getActivity(), messageBean, "LAST_SYSTEM");
                break;
            case 33187:
                 DataCache.saveLastData(getActivity(), messageBean, "LAST_TRADE");
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponse(int what, int status, Object object) {
        listView.onRefreshComplete();
        // Every reply except status 1003 sets the what bits in requestActionsDone.
        if (status != 1003) {
            requestActionsDone |= what;
        }

        switch (what) {
            case 33185://commentMessage
            case 33186://systemMessage
            case 33187://trade messageList
                switch (status) {
                    case 1001:
                        if (object != null) {
                            ArrayList<MessageBean> array = (ArrayList<MessageBean>) object;
                            // A fresh load replaces the list and caches its first item; a
                            // next-page load appends to the existing list.
                            if (REQUEST_TYPE == 0) {
                                mData = (ArrayList<MessageBean>) object;
                                saveLastMessage();
                            } else {
                                mData.addAll(array);
                            }
                            // A reply of exactly 15 items enables pulling up for another page; any
                            // other count, such as 9, allows pull-down only, so paging stops after
                            // a short page.
                            if (array.size() == 15) {

                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                            BlankViewDisplay.setBlank(mData.size(), this, true, blankLayout, null);
                            adapter.refreshData(mData);
                        } else {
                            // A null payload with status 1001 is shown as having no more messages,
                            // and the list is left as it was.
                            showToast(R.string.no_more_messages);
                        }
                        closeProcessingDialog();
                        break;
                    default:
                        if (object instanceof String) {
                            showToast((String) object);
                        }
                        closeProcessingDialog();
                        listView.onRefreshComplete();
                        break;
                    // Status 1003 replaces the list and redraws it without caching the newest item
                    // or closing the loading dialog.
                    case 1003:
                        if (object != null) {
                            mData = (ArrayList) object;
                            adapter.refreshData(mData);
                            BlankViewDisplay.setBlank(mData.size(), this, true, blankLayout, null);
                        }
                        break;
                }
                break;
            case 2122880://获取商品详细信息
                switch (status) {
                    case 1001:
                        if (object != null) {
                            // The fetched product replaces the one from the arguments before the
                            // header is built and bound.
                            mProductBean = (ProductBean) object;
                            initProductInfo(fragment);
                            bindProductData();
                        }
                        break;

                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus as it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the product header views found once in initProductInfo.
     */
    class Holder {
        ImageView productImage;
        ImageView productStatusIcon;
        TextView productName;
        TextView productStatus;
        TextView productPrice;
    }
}
