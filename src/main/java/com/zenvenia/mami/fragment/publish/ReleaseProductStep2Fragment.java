/*
 * Second step of a product publish flow: it collects a title, a description and five first-level
 * dictionary choices shown in a grid, and stores them in the shared ReleaseProductInfo before
 * moving on. Grid taps are routed by entry id. The "p0" entry picks from product types that
 * QueryProductTypeTask loads off the main thread, "p2" uses a date picker, and every other entry
 * opens ChooseProductDictListActivity, whose result returns through onActivityResult into
 * GridItemAdapter.refreshItem. Each grid TextView carries its list bean as a tag, so the dialogs
 * change the adapter's beans directly. When newInstance gets a ProductBean, the fields and grid
 * entries are prefilled from it.
 */
package com.zenvenia.mami.fragment.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.ProductDictBean;
import com.zenvenia.mami.dataimpl.beans.ProductTypeBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.utils.AccountUtils;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.DatePickerDialog;
import com.zenvenia.mami.widget.SharePartysGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 这里查询数据库时都采取了异步的方式
 *
 */
@SuppressLint("SimpleDateFormat")
public final class ReleaseProductStep2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * 选择产品字典的请求码
     */
    private static final int REQUEST_INTENT_PRODUCT_DICT_CHOICE = 0x000000;

    /**
     * 产品字典的查询code
     */
    public static final String INITIAL_QUERY_CODE = "CM";

    /**
     * Bundle key under which newInstance(ProductBean) stores the product to edit; onCreate reads
     * it back, and a non-null value puts the fragment in modify mode.
     */
    private static final String EXTRA_MODIFY_PRODUCT_BEAN = "EXTRA_MODIFY_PRODUCT_BEAN";

    public static final String TAG = ReleaseProductStep2Fragment.class.getSimpleName();

    /**
     * 显示数据的容器
     */
    private SharePartysGridView mGridView;

    /**
     * 标题
     */
    private EditText mEditTitle;

    /**
     * 产品描述
     */
    private EditText mEditDescription;

    /**
     * 显示第一级别的产品字典
     */
    private GridItemAdapter mAdapter;

    /**
     * 显示一次对话框
     */
    private AlertDialog mAlertDialog = null;

    /**
     * 产品的类型对象查询数据库成功
     */
    private List<ProductTypeBean> mProductTypeList = null;

    /**
     * Names of the loaded product types, in the same order as mProductTypeList, so a dialog item
     * index maps straight back to a list entry; it stays null until QueryProductTypeTask returns a
     * non-empty result.
     */
    private String[] mProductTypeArray = null;

    /**
     * Receives nextStep and backStep from onClick; while null, the buttons only validate and save.
     */
    private OnStepButtonClickListener mStepClickListener;

    /**
     * 缓存的根视图
     */
    private View mOnCreatedView;
    /**
     * 修改的产品实体
     */
    private ProductBean mToModifyProductBean;

    /**
     * The bean goes into the arguments as a Serializable, so it survives fragment recreation;
     * passing null gives a fragment that is not in modify mode.
     */
    public static ReleaseProductStep2Fragment newInstance(ProductBean productBean) {
        ReleaseProductStep2Fragment fragment = new ReleaseProductStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MODIFY_PRODUCT_BEAN, productBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No arguments are set, so mToModifyProductBean stays null and the form starts empty.
     */
    public static ReleaseProductStep2Fragment newInstance() {
        return new ReleaseProductStep2Fragment();
    }

    private final boolean isModifyModel() {
        return mToModifyProductBean != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument factory was used, and the null check keeps
        // that path in create mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mToModifyProductBean = (ProductBean) bundle.getSerializable(EXTRA_MODIFY_PRODUCT_BEAN);
        }
    }

    @Override
    public void setOnStepClickListener(OnStepButtonClickListener listener) {
        this.mStepClickListener = listener;
    }

    /**
     * Drops the cached root view so the next onCreateView inflates and binds a fresh one, which
     * also reloads the product types.
     */
    public void destoryViewBySelf() {
        mOnCreatedView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is cached across view destruction so that typed text and selections
        // survive. A reused view may still be attached to its old parent, and adding a view that
        // already has a parent throws, so it is detached first.
        if (mOnCreatedView != null) {
            ViewGroup parent = (ViewGroup) mOnCreatedView.getParent();
            if (parent != null) {
                parent.removeView(mOnCreatedView);
            }
        } else {
            // Only the first creation, or the first after destoryViewBySelf, inflates and runs
            // initViews.
            mOnCreatedView = inflater.inflate(R.layout.fragment_release_product_step2, container,
                    false);
            initViews(mOnCreatedView);
        }
        return mOnCreatedView;
    }

    private void initViews(View v) {
        mGridView = (SharePartysGridView) v.findViewById(R.id.step_2_grid_view);
        mEditTitle = (EditText) v.findViewById(R.id.et_title);
        mEditDescription = (EditText) v.findViewById(R.id.et_desc);
        View backStep = v.findViewById(R.id.btn_back_step);
        View nextStep = v.findViewById(R.id.btn_next_step);

        backStep.setOnClickListener(this);
        nextStep.setOnClickListener(this);

        // The adapter is created after onCreate has set mToModifyProductBean, because its
        // constructor reads that bean in modify mode.
        mAdapter = new GridItemAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    ProductDictBean dict = (ProductDictBean) mAdapter.getItem(position);
                    if (dict != null) {
                        // The TextView handed on holds this entry's ProductDictBean as its tag,
                        // set in getView; the handlers read it there rather than using dict.
                        if (dict.getId().equals("p0")) {
                            TextView tv = (TextView) view.findViewById(R.id.tv_item_name);
                            showProductTypesDialog(tv);
                        } else if (dict.getId().equals("p2")) {// 有效日期
                            TextView tv = (TextView) view.findViewById(R.id.tv_item_name);
                            showDatePickDailog(tv, false);
                        } else {
                            // Every entry other than "p0" and "p2" is chosen in a separate
                            // activity; the chosen bean arrives in onActivityResult under the same
                            // extra key.
                            Intent intent = new Intent(MamiApplication.getApplication(),
                                    ChooseProductDictListActivity.class);
                            intent.putExtra("EXTRA_PRODUCT_DICT", dict);
                            // 跳转至下一个选择页面
                            startActivityForResult(intent, REQUEST_INTENT_PRODUCT_DICT_CHOICE);
                        }
                    }

                }

            }
        });

        // Only title and description are prefilled here; the grid entries are prefilled in the
        // GridItemAdapter constructor.
        if(isModifyModel()) {
            mEditTitle.setText(mToModifyProductBean.getTitle());
            mEditDescription.setText(mToModifyProductBean.getDesc());
        }
        // 装载产品类型数据库
        new QueryProductTypeTask().execute();
    }

    /**
     * 显示dialog
     *
     */
    private void showProductTypesDialog(TextView tv) {
        // 初始化产品类型
        if (mProductTypeArray == null || mAlertDialog != null || mProductTypeArray.length < 1
                || getActivity() == null || getActivity().isFinishing()) {
            // Does nothing while the types are not loaded or the query returned none, while a
            // dialog is already showing, or when the activity is gone. A tap made before
            // QueryProductTypeTask finishes is therefore ignored.
            return;
        }

        // The tag is the same bean object held in the adapter list, so changing it here changes
        // what saveInfo later reads.
        Object obj = tv.getTag();
        if (obj instanceof ProductDictBean) {
            final ProductDictBean dict = (ProductDictBean) obj;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final TextView tv0 = tv;
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes mProductTypeArray, which mirrors mProductTypeList. For
                    // example, picking index 1 stores that type's id and name as the first level
                    // and sets the label to the entry name, a dash, and the type name.
                    if (mProductTypeList != null && which < mProductTypeList.size()) {
                        ProductTypeBean type = mProductTypeList.get(which);
                        ProductDictBean firstDict = new ProductDictBean();
                        firstDict.setId(type.getId());
                        firstDict.setName(type.getName());
                        dict.setFirstLevel(firstDict);
                        tv0.setText(dict.getName() + "-" + type.getName());
                        tv0.setTag(dict);
                    }
                }
            };
            builder.setItems(mProductTypeArray, listener);

            mAlertDialog = builder.create();
            // Clearing the field on dismiss lets the guard at the top allow the next dialog, so
            // only one is shown at a time.
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAlertDialog = null;
                }
            });
            mAlertDialog.show();
        }

    }

    /**
     * 显示日期选择对话框
     */
    private void showDatePickDailog(TextView tv, boolean checkDate) {
        if (tv == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Object obj = tv.getTag();
        if (obj instanceof ProductDictBean) {
            final ProductDictBean dict = (ProductDictBean) obj;

            final Calendar calendar = Calendar.getInstance();
            // The current label is read as a previous pick in yyyy-MM-dd layout: characters 0-4
            // give the year, 5-7 the month and 8 onward the day.
            final String lastDate = tv.getText().toString();// 得到前面的时间
            int tempYear = calendar.get(Calendar.YEAR);
            int tempMonth = calendar.get(Calendar.MONTH);
            int tempDay = calendar.get(Calendar.DAY_OF_MONTH);

            if (lastDate != null && !lastDate.equalsIgnoreCase("")) {
                try {
                    tempYear = Integer.parseInt(lastDate.substring(0, 4));
                    // Calendar months are zero-based, so the two-digit month read from the label
                    // is reduced by one.
                    tempMonth = Integer.parseInt(lastDate.substring(5, 7)) - 1;
                    tempDay = Integer.parseInt(lastDate.substring(8));

                } catch (Exception e) {
                    tempYear = calendar.get(Calendar.YEAR);
                    tempMonth = calendar.get(Calendar.MONTH);
                }
            }

            final TextView mTv = tv;

            DatePickerDialog dateDialog = new DatePickerDialog();
            dateDialog.showDialog(getActivity(), tempYear, tempMonth, tempDay, checkDate,
                    new DatePickerDialog.OnSelectDateSubmitListener() {
                        @Override
                        public void onSubmit(int year, int month, int day) {
                            // The picked date becomes the label text year, dash, then
                            // AccountUtils.fillZero(month, day, "-"); the today string below is
                            // built the same way with the Calendar month plus one.
                            String data = year + "-" + AccountUtils.fillZero(month, day, "-");
                            // With checkDate true, only dates up to today pass, compared as
                            // strings in the same layout. The one call in this class passes false,
                            // so any date is taken.
                            if (checkDate) {
                                String nowdate = (calendar.get(Calendar.YEAR)) + "-"
                                        + AccountUtils.fillZero(calendar.get(Calendar.MONTH) + 1,
                                        calendar.get(Calendar.DAY_OF_MONTH), "-");
                                if (data.compareTo(nowdate) > 0) {
                                    // 出错，应该选择过去的日期，重新选择
                                    showToast(getString(R.string.please_set_legal_date));
                                } else {
                                    mTv.setText(data);
                                    ProductDictBean firstLevel = new ProductDictBean();
                                    firstLevel.setName(data);
                                    dict.setFirstLevel(firstLevel);
                                    mTv.setTag(dict);
                                }
                            } else {
                                // The date becomes the name of a new first-level bean, and
                                // saveInfo reads that name as expire_date.
                                mTv.setText(data);
                                ProductDictBean firstLevel = new ProductDictBean();
                                firstLevel.setName(data);
                                dict.setFirstLevel(firstLevel);
                                mTv.setTag(dict);
                            }
                        }
                    });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, so a cancelled selection leaves the entry unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_INTENT_PRODUCT_DICT_CHOICE:
                    if (data != null) {
                        // The returned bean's parent id decides which grid entry it fills; see
                        // refreshItem.
                        ProductDictBean dict = (ProductDictBean) data.getSerializableExtra(
                                "EXTRA_PRODUCT_DICT");
                        if (mAdapter != null) {
                            mAdapter.refreshItem(dict);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * No response is handled in this step.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {

    }

    // ======================= private void method ========================

    /**
     * 保存产品的信息到单例ReleaseProductInfo中，每一步完成之后都会对该对象进行填充
     * 在发布之前使用该对象用于当前产品的需要数据的填充
     *
     * @return 填写完毕之后会得到该表示的结构进行下一步跳转
     */
    private final boolean saveInfo() {
        // Scans the adapter entries for the chosen product type id ("p0") and date name ("p2");
        // the other entries are not read one by one but are saved whole through step2.dicts.
        boolean result = false;
        String productType = null;
        String validDateTime = null;
        // 保存相应的信息值到单例之中
        ProductDictBean childDict;
        String parentId;
        if (mAdapter != null) {
            List<ProductDictBean> list = mAdapter.getProductDicts();
            if (list != null) {
                for (ProductDictBean dict : list) {
                    parentId = dict.getId();
                    childDict = dict.getFirstLevel();

                    if (parentId.equals("p0")) {// 产品类型
                        if (childDict != null) {
                            productType = childDict.getId();
                        }
                    } else if (parentId.equals("p2")) {
                        if (childDict != null) {
                            validDateTime = childDict.getName();
                        }
                    }

                }
            }

            // 判断产品类型
            if (TextUtils.isEmpty(productType)) {
                showToast(R.string.not_empty_of_product_type);
                return false;
            }

            // The step2 part of the shared ReleaseProductInfo from PublishProductHelper holds this
            // step's values.
            ReleaseProductInfo info = PublishProductHelper.getInstance().getProductInfo();
            if (info != null) {
                if (mEditTitle != null) {
                    info.step2.mProductTitle = mEditTitle.getText().toString();
                }

                if (mEditDescription != null) {
                    info.step2.mProductDescription = mEditDescription.getText().toString();
                }

                // A null date leaves any earlier expire_date in step2 as it was; productType
                // cannot be null here after the check above.
                if (productType != null) {
                    info.step2.productType = productType;
                }

                if (validDateTime != null) {
                    info.step2.expire_date = validDateTime;
                }

                // The adapter's own list is stored, not a copy, so later changes in this grid show
                // through info.step2.dicts.
                info.step2.dicts = mAdapter.getProductDicts();

                result = true;
            } else {
                // Without a ReleaseProductInfo the method only logs and returns false, so the flow
                // does not advance.
                Debug.w(TAG, "ReleaseProductInfo is null ");
            }
        }
        return result;
    }

    // ======================= override methods ========================

    @Override
    public void onClick(View v) {

        // Taps are ignored while BaseUIOption reports processing.
        if (BaseUIOption.isProcessing()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_next_step:

                // Checks run in order: a non-empty title, a title length from 4 to 40 as counted
                // by AccountUtils.calculateLength, a description length of at most 1024, then
                // saveInfo. The first failure shows its toast and stops.
                if (mEditTitle != null) {
                    String title = mEditTitle.getText().toString();
                    if (TextUtils.isEmpty(title)) {
                        showToast(R.string.tip_apply);
                        return;
                    }

                    long lenTitle = AccountUtils.calculateLength(title);
                    if (lenTitle < 4 || lenTitle > 40) {
                        showToast(R.string.error_product_title_length);
                        return;
                    }

                    // mEditDescription is set together with mEditTitle in initViews, so it is
                    // non-null on this path.
                    String desc = mEditDescription.getText().toString();
                    if (AccountUtils.calculateLength(desc) > 1024) {
                        showToast(R.string.error_product_desc_length);
                        return;
                    }

                    // The listener advances only after saveInfo has written the shared info
                    // successfully.
                    if (saveInfo() && mStepClickListener != null) {
                        mStepClickListener.nextStep(this);
                    }
                }

                break;
            case R.id.btn_back_step:
                // Going back skips validation and saving.
                if (mStepClickListener != null) {
                    mStepClickListener.backStep(this);
                }
                break;
        }
    }

    /**
     * 用来装载第一级别的产品字典
     *
     */
    final class GridItemAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        private List<ProductDictBean> mProductDicts = null;

        GridItemAdapter() {
            mInflater = (LayoutInflater) MamiApplication.getApplication().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The entries start as the five fixed ones from initial(). In modify mode, each entry
            // whose product bean value is non-empty gets a first level built from that value,
            // matched by entry id.
            mProductDicts = initial();
            // 修改的话，信息的填充
            if (mProductDicts != null && ReleaseProductStep2Fragment.this.isModifyModel()) {
                String proTypeId = mToModifyProductBean.getPro_type();
                String bussinessTypeId = mToModifyProductBean.getBusiness_type();
                String reasonId = mToModifyProductBean.getReason();
                String expireTime = mToModifyProductBean.getExpire_date();
                String isNewId = mToModifyProductBean.getIs_new();
                String id;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                for (ProductDictBean dict : mProductDicts) {
                    id = dict.getId();
                    if (id != null) {
                        if (id.equals("p0")) {
                            if (!TextUtils.isEmpty(proTypeId)) {
                                dict.setFirstLevel(new ProductDictBean(proTypeId, mToModifyProductBean.getPro_type_name(), proTypeId));
                            }
                        } else if (id.equals("CM02")) {
                            if (!TextUtils.isEmpty(bussinessTypeId)) {
                                dict.setFirstLevel(new ProductDictBean(bussinessTypeId, mToModifyProductBean.getBusiness_type_name(), bussinessTypeId));
                            }
                        } else if (id.equals("CM03")) {
                            if (!TextUtils.isEmpty(reasonId)) {
                                dict.setFirstLevel(new ProductDictBean(reasonId, mToModifyProductBean.getReason_name(), reasonId));
                            }
                        } else if (id.equals("CM07")) {
                            if (!TextUtils.isEmpty(isNewId)) {
                                dict.setFirstLevel(new ProductDictBean(isNewId, mToModifyProductBean.getIs_new_name(), isNewId));
                            }
                        } else if (id.equals("p2")) {// 过期日期
                            if (!TextUtils.isEmpty(expireTime)) {
                                try {
                                    // Parsing and formatting with yyyy-MM-dd turns the stored
                                    // expire date into that layout, which the date picker can read
                                    // back; an unparseable value only prints a stack trace and
                                    // leaves the entry blank.
                                    dict.setFirstLevel(new ProductDictBean("p2", sdf.format(sdf.parse(expireTime)), "p2"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * 初始化第一级别的字典列表
         *
         */
        public List<ProductDictBean> initial() {
            // List order is grid order. The fragment handles "p0" and "p2" itself, and the other
            // ids go to the selection activity.
            List<ProductDictBean> list = new ArrayList<>();
            ProductDictBean productType = new ProductDictBean("p0", "产品类型", "p0");
            list.add(productType);

            ProductDictBean isNew = new ProductDictBean("CM07",
                    "是否全新", "CM07");
            list.add(isNew);

            ProductDictBean validDateTime = new ProductDictBean("p2", "有效日期", "p2");
            list.add(validDateTime);

            ProductDictBean revolveReason = new ProductDictBean("CM03",
                    "转让原因", "CM03");
            list.add(revolveReason);

            ProductDictBean tradeType = new ProductDictBean("CM02",
                    "交易类型", "CM02");
            list.add(tradeType);
            return list;
        }

        /**
         * 提供出去
         *
         * @return
         */
        public List<ProductDictBean> getProductDicts() {
            // Returns the live list, which saveInfo both reads and stores.
            return mProductDicts;
        }

        // ======================= override methods ========================

        @Override
        public int getCount() {
            // A null list shows an empty grid.
            return mProductDicts == null ? 0 : mProductDicts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null past the end; the click handler and getView both skip a null entry.
            return mProductDicts == null || position >= mProductDicts.size() ? null :
                    mProductDicts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0; taps are resolved by position through getItem.
            return 0;
        }

        /**
         * 更新item数据
         *
         * @param newDictBean
         */
        public synchronized void refreshItem(ProductDictBean newDictBean) {
            // The returned bean is placed under the top entry whose id equals its parent. For
            // example, a bean with parent "CM03" becomes the first level of the CM03 entry, whose
            // label then reads name-dash-child name; with no match, nothing changes.
            if (newDictBean == null || TextUtils.isEmpty(newDictBean.getId())) {
                return;
            }

            String pid = newDictBean.getParent();
            for (ProductDictBean dict : mProductDicts) {
                if (dict.getId().equals(pid)) {
                    // 这一级别的选择存储新的dataId数据
                    notifyDataSetInvalidated();
                    dict.setFirstLevel(newDictBean);
                    notifyDataSetChanged();

                    break;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views keep their ViewHolder in the tag, so findViewById runs once per new
            // view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_item_product_dict, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tv_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ProductDictBean dict = (ProductDictBean) getItem(position);
            // This tag links the TextView to the list bean that the product type dialog and the
            // date picker read and write back.
            holder.textView.setTag(dict);

            if (dict != null) {
                String dictName = dict.getName();
                ProductDictBean childDict = dict.getFirstLevel();
                // The label shows name-dash-child name only when both names exist; otherwise it
                // shows the entry name alone.
                if (childDict != null && dictName != null && childDict.getName() != null) {
                    dictName = dictName.concat("-").concat(childDict.getName());
                }

                holder.textView.setText(dictName);
            }

            return convertView;

        }

        /**
         * Holds the one TextView of a grid cell for reuse.
         */
        final class ViewHolder {
            TextView textView;
        }

    }

    /**
     * 产品类型数据库的查询
     *
     */
    private final class QueryProductTypeTask extends AsyncTask<Void, Void,
            List<ProductTypeBean>> {

        @Override
        protected List<ProductTypeBean> doInBackground(Void... params) {
            // Runs on a background thread so the database query does not block the UI.
            return DBHelper.loadProductTypes();
        }

        @Override
        protected void onPostExecute(List<ProductTypeBean> result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so these fields are set without racing the
            // click handlers. A null or empty result leaves mProductTypeArray null, and the
            // product type dialog then never opens.
            mProductTypeList = result;
            if(result != null && !result.isEmpty()) {
                mProductTypeArray = new String[result.size()];
                int size = result.size();
                for(int i = 0 ; i < size ; i++) {
                    mProductTypeArray[i] = result.get(i).getName();
                }
            }
        }

    }

}
