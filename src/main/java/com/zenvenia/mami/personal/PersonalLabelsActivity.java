/*
 * Lets the user pick profile labels. requestData loads the full label list (request 12968, type
 * "2"), and addLabel shows it in a TagFlowLayout, pre-selecting each label whose code matches one
 * passed in with USER_LABELS. Saving sends the labels at the selected positions with request
 * 12942; on success it posts UserInfoUpdateEvent and closes.
 */
package com.zenvenia.mami.personal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.LabelModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UserInfoUpdateEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryLabelListApi;
import com.zenvenia.mami.netimpl.api.UpdateUserInfoApi;
import com.zenvenia.mami.widget.LabelText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

/**
 * 个人中心 模块化 ... 标签选择页面
 */
public class PersonalLabelsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for a serializable ArrayList of LabelModel with the user's current labels; if it is
     * missing, nothing is pre-selected.
     */
    public static String USER_LABELS = "USER_LABELS";

    private TagFlowLayout flowLayout;

    private ArrayList<LabelModel> labels;
    private ArrayList<LabelModel> userLabels;
    /**
     * Positions of pre-selected labels, filled by getView and handed to the adapter after
     * setAdapter.
     */
    private ArrayList<Integer> selectPos = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_labels);

        userLabels = (ArrayList<LabelModel>) getIntent().getSerializableExtra(USER_LABELS);

        findViewById(R.id.view_top_return).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        flowLayout = (TagFlowLayout) findViewById(R.id.modify_tag_flowlayout);
        // Toggles the LabelText's own selected look and returns the new state.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LabelText labelText = (LabelText) view;
                labelText.setSelect(!labelText.isSelect());
                return labelText.isSelect();
            }
        });

        requestData();
    }

    private void requestData() {
        // The dialog is closed in addLabel once labels are shown, or in onResponse when the
        // request fails or returns no list.
        showProcessingDialog(R.string.scan_text);
        QueryLabelListApi api = new QueryLabelListApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        api.type = "2";
        request(RequestEntity.get(12968, false, api));
    }

    /**
     * 处理网络请求返回的Response
     *
     * @param what   通过上传时传入的id查询回调
     * @param status 回调返回的状态
     * @param response 回调数据
     */
    @Override
    protected void onResponse(int what, int status, Object response) {
        switch (what) {
            case 12968:
                // A success whose response is not a list only closes the dialog, leaving the page
                // empty.
                if (status == 1001) {   //请求数据成功 response为标签列表
                    if (response != null && response instanceof ArrayList) {
                        labels = (ArrayList<LabelModel>) response;
                        addLabel();
                    } else {
                        closeProcessingDialog();
                    }
                } else {      //请求失败 response为错误信息
                    closeProcessingDialog();
                    if (response != null && response instanceof String)
                        showToast((String) response);
                }
                break;
            case 12942:
                // The event is posted before finish so that listeners can refresh the profile.
                if (status == 1001) {    // 修改个人信息成功
                    showToast("标签选择成功");
                    UserInfoUpdateEvent event = new UserInfoUpdateEvent();
                    EventBus.getDefault().post(event);
                    finish();
                } else {      // 修改个人信息失败
                    // A failed save keeps the page open with the current selection.
                    if (response != null && response instanceof String)
                        showToast((String) response);
                }
                break;
        }
    }

    private void addLabel() {
        // Each label is compared with every user label by code. For example, with user labels A
        // and C and the list A, B, C, positions 0 and 2 are selected and recorded.
        TagAdapter tagAdapter = new TagAdapter(labels) {

            @Override
            public View getView(FlowLayout parent, int position, Object o) {

                LabelText mLabelText = new LabelText(PersonalLabelsActivity.this);
                mLabelText.setTextSize(14);
                mLabelText.setText(labels.get(position).getLabelText());
                ViewGroup.MarginLayoutParams lps = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are plain pixel values: 24 to the right and 16 on top.
                lps.rightMargin = 24;
                lps.topMargin = 16;
                mLabelText.setLayoutParams(lps);
                mLabelText.setGravity(Gravity.CENTER);

                if(userLabels != null && userLabels.size()>0) {
                    for (int i=0; i<userLabels.size(); i++) {
                        LabelModel labelModel1 = userLabels.get(i);
                        if (labelModel1.getLabelCode().equals(labels.get(position).getLabelCode())) {
                            mLabelText.setSelect(true);
                            selectPos.add(position);
                            break;
                        }
                        else
                            mLabelText.setSelect(false);
                    }
                }else{
                    mLabelText.setSelect(false);
                }
                return mLabelText;
            }
        };

        flowLayout.setAdapter(tagAdapter);

        // selectPos is read only after setAdapter, so getView has had the chance to fill it.
        if(selectPos.size()>0){
            int[] paras = new int[selectPos.size()];
            for(int i=0; i<selectPos.size();i++){
                paras[i] = selectPos.get(i);
            }
            // The positions go into the layout's selected set, which getSelectedList returns on
            // save.
            tagAdapter.setSelectedList(paras);
        }

        // When the list loads, the dialog opened in requestData is closed here, after the labels are shown.
        closeProcessingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                finish();
                break;
            case R.id.btn_save:
                UpdateUserInfoApi api = new UpdateUserInfoApi();
                api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                api.labels = new ArrayList<LabelModel>();
                // The layout's selected positions are mapped back to entries of labels; an empty
                // set sends an empty label list.
                Set<Integer> selectLabelset = flowLayout.getSelectedList();
                for(Integer selectIndex : selectLabelset){
                    api.labels.add(labels.get(selectIndex));
                }
                // The result arrives in onResponse under id 12942.
                request(RequestEntity.post(12942, false, api));
                break;
        }
    }
}
