/*
 * Shows a bottom-anchored dialog for writing a reply that can carry text, emoji, one cropped photo
 * and one linked product, and hands the finished reply to a ReplyPostCommentListener. A photo
 * comes back through onActivityResult, first from the picker (request 2) and then from
 * CropPhotoActivity (6709). An image can also arrive as an ImageInfoModel event, and a product
 * arrives as a PickProductEvent posted by PickProductActivity. The dialog registers with EventBus
 * in onCreate and unregisters in onDestroy, so it takes events only in between. The attachments
 * are kept in imageUrl and productModel until publish or the delete taps clear them.
 */
package com.zenvenia.mami.fragment.mommycircle.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album.utils.PhotoPickerIntent;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.PostCommentModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.events.PickProductEvent;
import com.zenvenia.mami.fragment.mommycircle.PickProductActivity;
import com.zenvenia.mami.imageprocess.stickercamera.ui.CropPhotoActivity;
import com.zenvenia.mami.utils.AsyImageLoader;
import com.zenvenia.mami.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回复评论
 */
public class ReplyPostFragmentDialog extends DialogFragment implements View.OnClickListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    /**
     * Values for setMode: ALL shows the layout_image_product area and any other value, such as
     * JUST_EMOJI, hides it; onResume applies the choice.
     */
    public static int ALL = 0;

    public static int JUST_EMOJI = 1;

    EditText etReplyText;

    View layoutReplyPostImage;

    View layoutEmoji;

    ImageView ivReplyPostImage;

    InputMethodManager manager;

    /**
     * Attached photo path, or null when there is none; set by a crop result or an ImageInfoModel
     * event, and cleared by publish or by tapping the preview.
     */
    String imageUrl;

    ReplyPostCommentListener mListener;

    View layoutProductImage;

    View layoutProductInfo;

    /**
     * Product set by a PickProductEvent, or null; cleared by publish or by the delete button.
     */
    ProductModel productModel;

    int mLayoutMode = ALL;

    EmojiconsFragment emojifragment;

    /**
     * Lets show add the dialog at most once until onDetach resets the flag; a show call while the
     * flag is set does nothing.
     */
    boolean isAttach = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the window receives content, so it comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.reply_post_popup_window, container, false);
        Window window = getDialog().getWindow();
        // Full screen width and height, pinned to the bottom with zero margins and the
        // UpPopwindowAnimStyle animation.
        window.setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.horizontalMargin = 0.0f;
        layoutParams.verticalMargin = 0.0f;

        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().setWindowAnimations(R.style.UpPopwindowAnimStyle);

        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        etReplyText = (EditText) view.findViewById(R.id.et_reply_text);
        layoutEmoji = view.findViewById(R.id.layout_emoji);
        layoutReplyPostImage = view.findViewById(R.id.layout_reply_post_image);
        ivReplyPostImage = (ImageView) view.findViewById(R.id.iv_photo_show);
        layoutProductInfo = view.findViewById(R.id.post_content_link_area);
        layoutProductImage = view.findViewById(R.id.layout_image_product);
        view.findViewById(R.id.send_emoji).setOnClickListener(this);
        view.findViewById(R.id.send_image).setOnClickListener(this);
        view.findViewById(R.id.send_product).setOnClickListener(this);
        view.findViewById(R.id.view_top_return).setOnClickListener(this);
        view.findViewById(R.id.btn_publish).setOnClickListener(this);
        view.findViewById(R.id.iv_photo_show).setOnClickListener(this);
        view.findViewById(R.id.et_reply_text).setOnClickListener(this);
        view.findViewById(R.id.iv_delete_product).setOnClickListener(this);
        return view;
    }

    /**
     * Without a listener publish does nothing; the listener also supplies the comment being
     * replied to.
     */
    public void setReplyPostCommentListener(ReplyPostCommentListener replyPostCommentListener) {
        mListener = replyPostCommentListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is re-read on each resume, so a reused dialog names the author of the current
        // target comment.
        if (mListener != null && mListener.getReplyComment() != null) {
            UserModel userModel = mListener.getReplyComment().getPostCommentUser();
            if (userModel!=null){
                etReplyText.setHint(getString(R.string.comment_user, userModel.getNickName()));
            }
        }
        // A mode set by setMode takes effect on the next resume.
        if (mLayoutMode == ALL) {
            layoutProductImage.setVisibility(View.VISIBLE);
        } else {
            layoutProductImage.setVisibility(View.GONE);
        }
    }


    public void setMode(int mode) {
        mLayoutMode = mode;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttach = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAttach) {
            isAttach = true;
            super.show(manager, tag);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 when the call is skipped, otherwise the superclass result.
        int show = 0;
        if (!isAttach) {
            isAttach = true;
            show = super.show(transaction, tag);
        }
        return show;
    }

    /**
     * Publish clears imageUrl and productModel but not these views, so this method hides the
     * previews and empties the text.
     */
    public void clearReplyComment() {
        layoutReplyPostImage.setVisibility(View.GONE);
        etReplyText.setText("");
        layoutProductInfo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                dismiss();
                break;
            case R.id.btn_publish:
                if (mListener != null) {
                    // A one-image list is built only when a photo is attached; otherwise commit
                    // gets null for images, and likewise null for the product.
                    ArrayList<ImageInfoModel> list = null;
                    if (imageUrl != null) {
                        list = new ArrayList<ImageInfoModel>();
                        ImageInfoModel imageInfo = new ImageInfoModel();
                        imageInfo.setImageUrl(imageUrl);
                        list.add(imageInfo);
                    }
                    // Nothing is sent when text, photo and product are all absent; whitespace-only
                    // text still counts as content because only isEmpty is checked.
                    if (etReplyText.getText().toString().isEmpty() && imageUrl == null && productModel == null) {
                        break;
                    }
                    mListener.commit(etReplyText.getText().toString(), list, productModel, mListener.getReplyComment());
                    // Attachments are dropped after commit, but the text and previews stay until
                    // clearReplyComment runs.
                    imageUrl = null;
                    productModel = null;
                }
                break;
            case R.id.iv_photo_show:
                // Tapping the photo preview removes the photo.
                layoutReplyPostImage.setVisibility(View.GONE);
                imageUrl = null;
                break;
            case R.id.et_reply_text:
                // Touching the text box hides the emoji panel.
                layoutEmoji.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_product:
                productModel = null;
                layoutProductInfo.setVisibility(View.GONE);
                break;
            case R.id.send_emoji:
                // The keyboard is hidden before the toggle; each opening adds a new
                // EmojiconsFragment into layout_emoji.
                hideKeyboard();
                if (layoutEmoji.getVisibility() == View.GONE) {
                    EmojiconsFragment emojifragment = EmojiconsFragment.newInstance(false);
                    getChildFragmentManager().beginTransaction().add(R.id.layout_emoji, emojifragment).commit();
                    layoutEmoji.setVisibility(View.VISIBLE);
                } else {
                    layoutEmoji.setVisibility(View.GONE);
                }
                break;
            case R.id.send_image:
                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                intent.setShowGif(false);
                intent.setMultiChoose(false);
                // Request code 2 is matched in onActivityResult by the literal 002.
                startActivityForResult(intent, 2);
                break;
            case R.id.send_product:
                Intent procudtIntent = new Intent(getActivity(), PickProductActivity.class);
                // The product is not read from this result; it arrives through
                // onEvent(PickProductEvent).
                startActivityForResult(procudtIntent, 2015);
                break;
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etReplyText.getWindowToken(), 0);
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // With the cursor at position n, the two chars before it are tested. A surrogate pair with
        // high half D83C or D83D, or a char in U+2600–U+27FF, removes both chars, and anything
        // else removes one. For example, "abc" with the cursor at 3 loses only "c", and an emoji
        // stored as two chars at the end loses both. At position 1 one char is removed, and at 0
        // nothing is removed.
        int selection = etReplyText.getSelectionStart();
        if (selection > 1) {
            String text = etReplyText.getText().toString();
            String tempStr = text.substring(selection - 2, selection);
            final Pattern pattern = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(tempStr);
            if (matcher.find()) {
                etReplyText.getEditableText().delete(selection - 2, selection);
            } else {
                etReplyText.getEditableText().delete(selection - 1, selection);
            }

        } else if (selection == 1) {
            etReplyText.getEditableText().delete(selection - 1, selection);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that is not RESULT_OK is ignored, including a crop result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 002 is an octal literal equal to 2, the photo picker's request code.
        if (requestCode == 002 && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (list != null && !list.isEmpty()) {
                String photoUrl = list.get(0);
                Uri uri;
                if (photoUrl.startsWith("file:")) {
                    uri = Uri.parse(photoUrl);
                } else {
                    uri = Uri.parse("file://" + photoUrl);
                }
                Intent i = new Intent(getActivity(), CropPhotoActivity.class);
                i.setData(uri);
                startActivityForResult(i, 6709);
            }
        } else if (requestCode == 6709) { // REQUEST CROP PHOTO
            // The crop result's data Uri becomes the attached image and its preview is shown.
            imageUrl = data.getData().toString();
            AsyImageLoader.getInstance(MamiApplication.getApplication()).loadLittleImage(ImageDownloader.Scheme.FILE.wrap(imageUrl), ivReplyPostImage);
            layoutReplyPostImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An ImageInfoModel posted on EventBus also attaches a photo, delivered on the main thread so
     * the view updates are allowed.
     */
    public void onEventMainThread(ImageInfoModel feedItem) {
        imageUrl = feedItem.getImageUrl();
        AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(ImageDownloader.Scheme.FILE.wrap(imageUrl), ivReplyPostImage);
        layoutReplyPostImage.setVisibility(View.VISIBLE);
    }

    /**
     * In this EventBus onEvent runs on the posting thread, and PickProductActivity posts from its
     * click handler, which runs on the UI thread.
     */
    public void onEvent(PickProductEvent event) {
        if (event != null) {
            productModel = event.productModel;
            if (productModel != null) {
                layoutProductInfo.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) layoutProductInfo.findViewById(R.id.post_content_link_icon);
                TextView tvTitle = (TextView) layoutProductInfo.findViewById(
                        R.id.post_content_link_title);
                TextView tvContent = (TextView) layoutProductInfo.findViewById(
                        R.id.post_content_link_info);
                // Only the first product image is loaded as the link icon.
                if (productModel.getImageInfos() != null && !productModel.getImageInfos().isEmpty()) {
                    String url = productModel.getImageInfos().get(0).getImageUrl();
                    AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(url, imageView);
                }
                tvTitle.setText(productModel.getProductName());
                tvContent.setText(productModel.getProductDesc());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host: commit receives the text, an image list or null, the product or
     * null, and the comment from getReplyComment.
     */
    public interface ReplyPostCommentListener {

        void commit(String content, ArrayList<ImageInfoModel> images, ProductModel product, PostCommentModel replyComment);

        PostCommentModel getReplyComment();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The emoji is inserted at the cursor, not appended.
        int index = etReplyText.getSelectionStart();
        Editable editable = etReplyText.getText();
        editable.insert(index, emojicon.getEmoji());
    }
}
