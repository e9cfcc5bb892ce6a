/*
 * Screen where a user adds an avatar and picks profile labels. onCreate requests the label list as
 * action 12968, and onResponse builds the tag cloud from it. The avatar comes either from the
 * picker and crop activities through onActivityResult or from an ImageInfoModel event. The done
 * and skip buttons swap visibility as an avatar or labels appear. Done sends the avatar and
 * selected labels as action 12942, and a success reply broadcasts UserInfoUpdateEvent and closes
 * the screen.
 */
package com.zenvenia.mami.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album.utils.PhotoPickerIntent;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.LabelModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UserInfoUpdateEvent;
import com.zenvenia.mami.imageprocess.stickercamera.ui.CropPhotoActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryLabelListApi;
import com.zenvenia.mami.netimpl.api.UpdateUserInfoApi;
import com.zenvenia.mami.utils.AsyImageLoader;
import com.zenvenia.mami.utils.ColorTrunk;
import com.zenvenia.mami.utils.DeviceUtils;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.RoundColorText;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

/**
 *完善用户信息
 */
public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivUploadAvatar;
    String imageUrl;
    TagFlowLayout tagFlowLayout;
    /**
     * Label list from the 12968 response; the adapter shows it in this order, so selected tag
     * positions index straight into it in commit().
     */
    ArrayList<LabelModel> userLabels;

    public static String ENTER_TYPE = "ENTER_TYPE";
    View slip;
    View done;
    /**
     * Read from ENTER_TYPE; when it is 1, skipping or a successful save opens the main screen
     * before finishing.
     */
    private int enterType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        enterType = getIntent().getIntExtra(ENTER_TYPE, 0);
        ivUploadAvatar = (ImageView) findViewById(R.id.iv_upload_avatar);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty selection brings back the skip button only when no avatar has been
                // chosen; any selected label shows done instead.
                if (selectPosSet == null || selectPosSet.isEmpty()) {
                    if (imageUrl == null) {
                        done.setVisibility(View.GONE);
                        slip.setVisibility(View.VISIBLE);
                    }
                } else {
                    done.setVisibility(View.VISIBLE);
                    slip.setVisibility(View.GONE);
                }
            }
        });
        slip = findViewById(R.id.tv_slip);

        done = findViewById(R.id.tv_done);

        ivUploadAvatar.setOnClickListener(this);
        slip.setOnClickListener(this);
        done.setOnClickListener(this);
        requestLabel();
        // Registration lets onEventMainThread receive ImageInfoModel posts until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_avatar:
                PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                intent.setShowGif(false);
                intent.setMultiChoose(false);
                // Request code 2 is matched in onActivityResult to pass the chosen photo on to
                // cropping.
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_slip:
                if (enterType == 1) {
                    GoFunction.goMain(this);
                }
                finish();
                break;
            case R.id.tv_done:
                commit();
                break;

            default:
                break;
        }

    }

    void commit() {
        UpdateUserInfoApi api = new UpdateUserInfoApi();
        api.imageIcon = imageUrl;
        api.labels = new ArrayList<>();
        Set<Integer> labelSet = tagFlowLayout.getSelectedList();
        for (Integer index : labelSet) {
            api.labels.add(userLabels.get(index));
        }
        // With neither an avatar nor labels there is nothing to save, so the tap is ignored.
        if (api.imageIcon == null && api.labels.isEmpty())
            return;
        // Without a login nothing is sent and the screen stays open.
        if (LocalDataPersistence.hasUserLogin(this)) {
            api.serial = LocalDataPersistence.getUserToken(this);
            requestActions = request(RequestEntity.post(12942, false, api));
        }
    }

    void requestLabel() {
        QueryLabelListApi api = new QueryLabelListApi();
        api.serial = LocalDataPersistence.getUserToken(this);
        api.type = "2";
        // The reply arrives in onResponse as action 12968 with the label list as its payload.
        request(RequestEntity.get(12968, true, api));
    }

    void addPostLabel() {
        tagFlowLayout.setAdapter(new TagAdapter(userLabels) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                RoundColorText tv = new RoundColorText(mActivity);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                LabelModel model = (LabelModel) getItem(position);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DeviceUtils.dip2px(mActivity, 5), DeviceUtils.dip2px(mActivity, 2), DeviceUtils.dip2px(mActivity, 5), DeviceUtils.dip2px(mActivity, 2));
                tv.setLayoutParams(lp);
                tv.setPadding(DeviceUtils.dip2px(mActivity, 10), DeviceUtils.dip2px(mActivity, 4), DeviceUtils.dip2px(mActivity, 10), DeviceUtils.dip2px(mActivity, 4));
                tv.setGravity(Gravity.CENTER);
                tv.setSelect(true);
                // A new random background is picked each time the adapter builds the view, so
                // colors can change when tags are rebuilt.
                tv.setBackgroudColor(ColorTrunk.getRandomColor());
                tv.setText(model.getLabelText());

                return tv;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                boolean result = false;
                RoundColorText tv = (RoundColorText) view;
                tv.isOnPressed = false;
                // The view tag marks an enlarged label: the first tap sets it, grows the text to
                // 24 with zero margins and returns true; the next tap clears it, restores size 14
                // and the normal margins, invalidates the decor view and returns false.
                if (tv.getTag() == null) {
                    tv.setTextSize(24);
                    tv.setTag(new Object());
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    tv.setLayoutParams(lp);
                    result = true;
                } else {
                    tv.setTextSize(14);
                    tv.setTag(null);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                    lp.setMargins(DeviceUtils.dip2px(mActivity, 5), DeviceUtils.dip2px(mActivity, 2), DeviceUtils.dip2px(mActivity, 5), DeviceUtils.dip2px(mActivity, 2));
                    tv.setLayoutParams(lp);
                    getWindow().getDecorView().invalidate();
                }
                return result;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponse(int actionType, int result, Object obj) {
        // A 1003 result leaves this action's bit out of the requestActionsDone mask; every other
        // result marks it done.
        if (result != 1003) {
            requestActionsDone |= actionType;
        }
        closeProcessingDialog();
        switch (actionType) {
            case 12942:
                switch (result) {
                    // Only result 1001 closes the screen; any other reply to the save leaves it
                    // open for another try.
                    case 1001:
                        EventBus.getDefault().post(new UserInfoUpdateEvent());
                        if (enterType == 1) {
                            GoFunction.goMain(this);
                        }
                        finish();
                        break;

                    default:
                        break;
                }

                break;
            case 12968:
                // The payload is used only if it is an ArrayList, and it is cast unchecked to
                // LabelModel items.
                if (obj instanceof ArrayList) {
                    userLabels = (ArrayList<LabelModel>) obj;
                    addPostLabel();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String photoUrl;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2 && data != null) {// 获取图片回调
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedPhotos == null || selectedPhotos.isEmpty())
                    return;
                photoUrl = selectedPhotos.get(0);
                Uri uri = photoUrl.startsWith("file:") ? Uri.parse(photoUrl) : Uri.parse("file://" + photoUrl);
                Intent i = new Intent(mActivity, CropPhotoActivity.class);
                i.setData(uri);
                // 6709 is the request code the crop result is matched on below.
                startActivityForResult(i,6709);
            } else if (requestCode == 6709) {
                imageUrl = data.getData().toString();
                AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage("file://" + imageUrl, ivUploadAvatar, 100);
                done.setVisibility(View.VISIBLE);
                slip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ImageInfoModel, setting the avatar
     * and buttons the same way a crop result does.
     */
    public void onEventMainThread(ImageInfoModel feedItem) {
        imageUrl = feedItem.getImageUrl();
        loadCircleImageView(ImageDownloader.Scheme.FILE.wrap(imageUrl), ivUploadAvatar);
        done.setVisibility(View.VISIBLE);
        slip.setVisibility(View.GONE);
    }
}
