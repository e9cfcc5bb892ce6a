/*
 * Third step of a product publishing flow: it collects the original, selling and shipping prices
 * and a location, then sends them together with the earlier steps' data as one upload request. A
 * ProductBean argument puts the fragment in modify mode, which pre-fills the fields, sends stored
 * region ids as they are and uses a second request code. Without it, create mode keeps region
 * names and turns them into ids from the CityUtil place list only at send time. The location label
 * and mGeoBean are replaced by the result of ChinaCitiesListActivity, and the server reply comes
 * back through onResponse, which posts EventBus events.
 */
package com.zenvenia.mami.fragment.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.ProductDictBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.ProductModifyEvent;
import com.zenvenia.mami.events.ProductReleaseEvent;
import com.zenvenia.mami.fragment.user.CityUtil;
import com.zenvenia.mami.fragment.user.Place;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.PublishProductApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.NetUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ReleaseProductStep3Fragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = ReleaseProductStep3Fragment.class.getSimpleName();
    /**
     * Argument key set only by the one-argument newInstance; whether onCreate finds a bean under
     * it decides modify versus create mode for the fragment's lifetime.
     */
    private static final String EXTRA_MODIFY_PRODUCT_BEAN = "EXTRA_MODIFY_PRODUCT_BEAN";

    /**
     * Request code for the city chooser; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_CODE_CHOOSE_CITY = 0;

    private EditText mEditOriginalPrice;
    private EditText mEditSellPrice;
    private EditText mEditTransPrice;
    /** 所在城市 */
    private TextView mLocationInfoView;
    /**
     * Location that release() sends. In create mode it holds region names; after a modify-mode
     * city choice it holds region ids as strings.
     */
    private GeoBean mGeoBean = null;

    /**
     * Cached root view, reused by onCreateView until destoryViewBySelf clears it.
     */
    private View mOnCreatedView;
    private OnStepButtonClickListener mStepClickListener;
    /**
     * Bound to the main looper so the background task in release() can close the processing dialog
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Product being edited; null means create mode.
     */
    private ProductBean mToModifyProductBean;

    /**
     * Passing null stores a null serializable, so onCreate reads null and the fragment behaves as
     * in create mode.
     */
    public static ReleaseProductStep3Fragment newInstance(ProductBean modifyProductBean) {
        ReleaseProductStep3Fragment fragment = new ReleaseProductStep3Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MODIFY_PRODUCT_BEAN, modifyProductBean);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * No arguments are set, so onCreate leaves mToModifyProductBean null and the fragment works in
     * create mode.
     */
    public static ReleaseProductStep3Fragment newInstance() {
        ReleaseProductStep3Fragment fragment = new ReleaseProductStep3Fragment();
        return fragment;
    }

    /**
     * Only the back-step button uses this listener; if none is set, that click does nothing.
     */
    @Override
    public void setOnStepClickListener(OnStepButtonClickListener stepClickListener){
        mStepClickListener = stepClickListener;
    }

    /**
     * 清除内部的View
     */
    public void destoryViewBySelf(){
        mOnCreatedView = null;
    }

    /**
     * Checked in initViews, onActivityResult and release() to choose between region names and
     * region ids.
     */
    private final boolean isModifyModel() {
        return mToModifyProductBean != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, so isModifyModel() is already correct when initViews
        // runs.
        Bundle extras = getArguments();
        if (extras!=null) {
            mToModifyProductBean = (ProductBean) extras.getSerializable(EXTRA_MODIFY_PRODUCT_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的View，需先从原父容器中移除
        if (mOnCreatedView!=null) {
            ViewGroup parent = (ViewGroup) mOnCreatedView.getParent();
            if (parent!=null) {
                parent.removeView(mOnCreatedView);
            }
            return mOnCreatedView;
        } else {
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            mOnCreatedView = inflater.inflate(R.layout.fragment_release_product_step3, container, false);
        }
        initViews(mOnCreatedView);
        return mOnCreatedView;
    }

    /**
     * Binds views and listeners and fills the location label and mGeoBean, plus the prices in
     * modify mode.
     */
    private void initViews(View v) {
        mEditSellPrice = (EditText) v.findViewById(R.id.et_sell_price);
        mEditOriginalPrice = (EditText) v.findViewById(R.id.et_original_price);
        mEditTransPrice = (EditText) v.findViewById(R.id.et_trans_price);
        mLocationInfoView = (TextView) v.findViewById(R.id.tv_location);
        mLocationInfoView.setOnClickListener(this);
        StringBuilder stringBuilder = new StringBuilder();
        // Create mode takes the persisted location; each non-null part is followed by a space,
        // e.g. province "A", city null, area "C" gives "A C ".
        if (!isModifyModel()) {
            mGeoBean = LocalDataPersistence.
                    getGeoBean(MamiApplication.getApplication());
            if (mGeoBean != null) {
                String province = mGeoBean.getProvince();
                String city = mGeoBean.getCity();
                String area = mGeoBean.getArea();
                if (province!=null) stringBuilder.append(province + " ");
                if (city!=null) stringBuilder.append(city + " ");
                if (area!=null) stringBuilder.append(area + " ");
            }
        } else {
            // Modify mode builds mGeoBean from the product; coordinates are set only when both
            // strings are non-empty, otherwise GeoBean's own defaults stay.
            mGeoBean = new GeoBean();
            String latitude = mToModifyProductBean.getLatitude();
            String longitude = mToModifyProductBean.getLongitude();
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                mGeoBean.setLatitude(Double.valueOf(latitude));
                mGeoBean.setLongitude(Double.valueOf(longitude));
            }
            mGeoBean.setArea(mToModifyProductBean.getArea());
            mGeoBean.setProvince(mToModifyProductBean.getProvince());
            mGeoBean.setCity(mToModifyProductBean.getCity());
            // The label uses the *_name getters, while mGeoBean above got
            // getProvince/getCity/getArea, so displayed text and sent values come from different
            // fields.
            if (mToModifyProductBean.getProvince_name()!=null) {
                stringBuilder.append(mToModifyProductBean.getProvince_name() + " ");
            }
            if (mToModifyProductBean.getCity_name()!=null) {
                stringBuilder.append(mToModifyProductBean.getCity_name() + " ");
            }
            if (mToModifyProductBean.getArea_name()!=null) {
                stringBuilder.append(mToModifyProductBean.getArea_name() + " ");
            }
        }
        mLocationInfoView.setText(stringBuilder.toString());

        View cancel = v.findViewById(R.id.btn_back_step);
        View releaseNow = v.findViewById(R.id.btn_release_now);
        cancel.setOnClickListener(this);
        releaseNow.setOnClickListener(this);

        // 设置价格
        if (isModifyModel()) {
            // Concatenating with "" turns the numbers into text; the shipping fee is filled only
            // when the product has one.
            mEditSellPrice.setText("" + mToModifyProductBean.getCurrent_price());
            mEditOriginalPrice.setText("" + mToModifyProductBean.getOriginal_price());
            if (mToModifyProductBean.getTrans_fee()!=null) {
                mEditTransPrice.setText("" + mToModifyProductBean.getTrans_fee().floatValue());
            }
        }
    }

    @Override
    protected void onResponse(int requestCode, int responseCode, Object result) {
        // The dialog is closed for every response before the request code is checked.
        closeProcessingDialog();
        // 33170 is the create request and 33171 the modify request, as chosen at the end of
        // release().
        if (requestCode== 33170
                || requestCode==33171) {
            // 1001 counts as success: both codes post ProductReleaseEvent, and only the modify
            // code also posts ProductModifyEvent.
            if (responseCode==1001) {
                showToast(R.string.release_product_succeed);
                EventBus.getDefault().post(new ProductReleaseEvent());
                if (requestCode==33171) {
                    EventBus.getDefault().post(new ProductModifyEvent());
                }
            } else {
                // On failure a message is shown only when the result is a String; any other result
                // gives no feedback.
                if (result!=null && result instanceof String) showToast((String) result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while BaseUIOption reports processing, so a second release cannot
        // start while one is under way.
        if (BaseUIOption.isProcessing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_release_now:
                release();
                break;
            case R.id.btn_back_step:
                if (mStepClickListener!=null) mStepClickListener.backStep(this);
                break;
            case R.id.tv_location:
                // The current label text is passed under EXTRA_CURRENT_INFO only when non-empty,
                // so the chooser can show the present choice.
                Intent intent = new Intent(MamiApplication.getApplication(), ChinaCitiesListActivity.class);
                if (mLocationInfoView!=null) {
                    String currentInputStr = mLocationInfoView.getText().toString();
                    if (!TextUtils.isEmpty(currentInputStr)) {
                        intent.putExtra("EXTRA_CURRENT_INFO", currentInputStr);
                    }
                }
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled chooser results, or results for other request codes, leave mGeoBean and the
        // label unchanged.
        if (resultCode==Activity.RESULT_OK && requestCode==REQUEST_CODE_CHOOSE_CITY) {
            if (data!=null) {
                Bundle bundle = data.getExtras();
                // Missing or empty extras also keep the previous location.
                if (bundle==null || bundle.isEmpty()) return;
                Place.Province province = (Place.Province) bundle.getSerializable("EXTRA_PROVINCE");
                Place.City city = (Place.City) bundle.getSerializable("EXTRA_CITY");
                Place.Area area = (Place.Area) bundle.getSerializable("EXTRA_AREA");

                StringBuffer stringBuffer = new StringBuffer();
                // A fresh GeoBean replaces the old one, so coordinates from the earlier location
                // are not carried over and release() sends the new bean's values.
                mGeoBean = new GeoBean();
                // 准备获取省级行政区域信息
                if (province!=null) {
                    if (province.name!=null) stringBuffer.append(province.name + " ");
                    // Create mode stores the name, which release() later matches against the place
                    // list; modify mode stores the id, e.g. id 11 becomes "11".
                    if (!isModifyModel()) {
                        mGeoBean.setProvince(province.name);
                    } else {
                        mGeoBean.setProvince(province.id+ "");
                    }
                }

                // 准备获取地级行政区域的信息
                if (city!=null) {
                    if (city.name!=null) stringBuffer.append(city.name + " ");
                    // The city code is always the id, in both modes.
                    mGeoBean.setCityCode(city.id+"");
                    if (!isModifyModel()) {
                        mGeoBean.setCity(city.name);
                    } else {
                        mGeoBean.setCity(city.id+"");
                    }
                }

                // 准备获取县级级行政区域信息
                if (area != null) {
                    // The area name gets no trailing space, so a full choice reads "P C A", unlike
                    // the trailing space initViews adds.
                    if (area.name!=null) stringBuffer.append(area.name);
                    if (!isModifyModel()) {
                        mGeoBean.setArea(area.name);
                    } else {
                        mGeoBean.setArea(area.id+"");
                    }
                }
                // The label is rebuilt only from the chosen parts; levels missing from the result
                // are left out of the text and of mGeoBean.
                if (mLocationInfoView!=null){
                    mLocationInfoView.setText(stringBuffer.toString());
                }
            }
        }
    }

    /**
     * With no network it shows a notice and returns; otherwise the request is assembled on a
     * background thread.
     */
    private void release() {
        if (! NetUtils.canNetworking(MamiApplication.getApplication())) {
            showNoNetwork();
            return;
        } else {
            // 发布
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog opens on the UI thread before the work starts; onResponse closes
                    // it, or mHandler does when there is no product info.
                    showProcessingDialog(R.string.scan_text);
                }
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                }
                @Override
                protected Void doInBackground(Void... params) {
                    // Title, type, description, dictionary choices and photo paths come from the
                    // earlier steps, held by the PublishProductHelper singleton.
                    ReleaseProductInfo releaseProductInfo = PublishProductHelper.getInstance().getProductInfo();
                    if (releaseProductInfo != null) {
                        List<ProductDictBean> dicts = null;
                        if (releaseProductInfo.step2 != null) {
                            dicts = releaseProductInfo.step2.dicts;
                        }
                        // 启用api组装信息
                        PublishProductApi publishProductApi = new PublishProductApi();
                        publishProductApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                        publishProductApi.pro_type = releaseProductInfo.step2.productType;
                        publishProductApi.title = releaseProductInfo.step2.mProductTitle;
                        if (!TextUtils.isEmpty(releaseProductInfo.step2.expire_date)) {
                            // A time part is appended to the stored date, so the request gets
                            // "<date> 00:00:00".
                            publishProductApi.expire_date = releaseProductInfo.step2.expire_date + " 00:00:00";
                        }
                        publishProductApi.desc = releaseProductInfo.step2.mProductDescription;

                        // Each price field follows the same rule: empty or unparsable text gives
                        // 0, e.g. "12.5" gives 12.5f and "abc" gives 0.
                        String originalPriceStr = mEditOriginalPrice.getText().toString();
                        if (!TextUtils.isEmpty(originalPriceStr)) {
                            try {
                                publishProductApi.original_price = Float.valueOf(originalPriceStr);
                            } catch (NumberFormatException e) {
                                publishProductApi.original_price = 0;
                            }
                        } else {
                            publishProductApi.original_price = 0;
                        }
                        String inputPriceStr = mEditSellPrice.getText().toString();
                        if (!TextUtils.isEmpty(inputPriceStr)) {
                            try {
                                publishProductApi.current_price = Float.valueOf(inputPriceStr);
                            } catch (NumberFormatException e) {
                                publishProductApi.current_price = 0;
                            }
                        } else {
                            publishProductApi.current_price = 0;
                        }

                        String trans_feeStr =  mEditTransPrice.getText().toString();
                        if (!TextUtils.isEmpty(trans_feeStr)) {
                            try {
                                publishProductApi.trans_fee = Float.valueOf(trans_feeStr);
                            } catch (NumberFormatException e) {
                                publishProductApi.trans_fee = 0;
                            }
                        } else {
                            publishProductApi.trans_fee = 0;
                        }

                        // is_new comes from the first-level child of the dictionary entry with id
                        // "CM07"; the loop does not stop, so a later match overwrites an earlier
                        // one.
                        if (dicts!=null && !dicts.isEmpty()) {
                            for (ProductDictBean bean : dicts) {
                                if (bean.getId().equals("CM07")) {
                                    ProductDictBean productDictBean = bean.getFirstLevel();
                                    if (productDictBean!=null) {
                                        publishProductApi.is_new = productDictBean.getId();
                                    }
                                }
                            }
                        }

                        Context context = MamiApplication.getApplication();
                        if (mGeoBean != null) {
                            // 准备获取省市区信息
                            String province = mGeoBean.getProvince();
                            String city = mGeoBean.getCity();
                            String area = mGeoBean.getArea();
                            // 准备进行实际封装APIBean的联级关系
                            if (!isModifyModel()) {
                                if ((!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city))) {
                                    List<Place.Province> provinceArrayList = CityUtil.loadPlace(context);
                                    if (provinceArrayList != null && !provinceArrayList.isEmpty()) {
                                        for (Place.Province provinceBean : provinceArrayList) {
                                            String name = provinceBean.name;
                                            if (name.contains(province)) {
                                                publishProductApi.province = provinceBean.id + "";
                                                ArrayList<Place.City> cityArrayList = provinceBean.cityArrayList;
                                                if (cityArrayList != null && !cityArrayList.isEmpty()) {
                                                    for (Place.City cityBean : cityArrayList) {
                                                        String name1 = cityBean.name;
                                                        if (name1.contains(city)) {
                                                            publishProductApi.city = cityBean.id + "";
                                                            ArrayList<Place.Area> areasArrayList = cityBean.areasArrayList;
                                                            if (area != null && areasArrayList != null && !areasArrayList.isEmpty()) {
                                                                for (Place.Area areaBean : areasArrayList) {
                                                                    String name2 = areaBean.name;
                                                                    if (name2.contains(area)) {
                                                                        publishProductApi.area = areaBean.id + "";
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // In modify mode, from initViews or the chooser, mGeoBean already
                                // holds id values, so each non-empty one is copied as is.
                                if (!TextUtils.isEmpty(province)) {
                                    publishProductApi.province = province;
                                }
                                if (!TextUtils.isEmpty(city)) {
                                    publishProductApi.city = city;
                                }
                                if (!TextUtils.isEmpty(area)) {
                                    publishProductApi.area = area;
                                }
                            }
                            // Coordinates are sent in both modes as the GeoBean's longitude and
                            // latitude converted to text.
                            publishProductApi.longitude = String.valueOf(mGeoBean.getLongitude());
                            publishProductApi.latitude = String.valueOf(mGeoBean.getLatitude());
                        }

                        // reason follows the same rule as is_new, using entry "CM03", and is set
                        // only when the child id is non-null.
                        if (dicts!=null && !dicts.isEmpty()) {
                            for (ProductDictBean bean : dicts) {
                                if (bean.getId().equals("CM03")) {
                                    ProductDictBean productDictBean = bean.getFirstLevel();
                                    if (productDictBean!=null && productDictBean.getId()!=null) {
                                        publishProductApi.reason = productDictBean.getId();
                                    }
                                }
                            }
                        }
                        // 还原出文件路劲
                        List<String> photoUrls = releaseProductInfo.step1.mPhotoUrls;
                        // Only non-empty paths pointing to existing files are kept; paths to
                        // missing files are dropped without notice.
                        File[] files = null;
                        List<File> existsList = new ArrayList<File>();
                        if (photoUrls!=null && !photoUrls.isEmpty()) {
                            for (String url : photoUrls) {
                                if (!TextUtils.isEmpty(url)) {
                                    File file = new File(url);
                                    if (file.exists()) {
                                        existsList.add(file);
                                    }
                                }
                            }
                        }
                        // 开始生成用于直接进行上传的文件集合
                        if (existsList!=null && !existsList.isEmpty()) {
                            // files stays null when no photo exists, and otherwise matches
                            // existsList position by position.
                            files = new File[existsList.size()];
                            int i = 0;
                            int size = existsList.size();
                            for (i=0 ; i < size ; i++) {
                                File file1 = existsList.get(i);
                                // In modify mode a name without a dot gets ".jpg", e.g. "abc"
                                // becomes "abc.jpg"; an existing file with that name is used as
                                // is, otherwise the file is renamed.
                                if (isModifyModel() && file1.getName().indexOf(".") < 0) { // 修改模式下要解决图片后缀问题
                                    File newFile = new File(file1.getParentFile(), file1.getName().concat(".jpg"));
                                    if (!newFile.exists()) {
                                        boolean b = file1.renameTo(newFile);
                                        if (b) {
                                            files[i] = newFile;
                                        }
                                    } else {
                                        files[i] = newFile;
                                    }
                                } else {
                                    files[i] = file1;
                                }
                            }
                        }
                        // Create sends an empty imgs list; modify sends the product id and its
                        // existing images along with any new files.
                        int requestCode = 33170;
                        if (isModifyModel()) {
                            requestCode = 33171;
                            publishProductApi.id = mToModifyProductBean.getId();
                            publishProductApi.imgs = mToModifyProductBean.getImgs();
                        } else {
                            publishProductApi.imgs = new ArrayList<ImageBean>();
                        }
                        // Sends the assembled request with the photo files; the reply comes back
                        // through onResponse with this request code.
                        request(RequestEntity.post(requestCode,
                                        false, publishProductApi, files));

                    } else {
                        // With no product info no request is made, so onResponse will not close
                        // the dialog; it is closed here, through the main-thread handler because
                        // this code runs off the UI thread.
                        if (mHandler!=null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closeProcessingDialog();
                                }
                            });
                        }
                    }
                    return null;
                }
            }.execute();
        }
    }
}
