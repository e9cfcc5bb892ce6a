/*
 * Base for screens that send HTTP requests and show their results. request hands RequestEntity
 * objects to HttpRequestTool together with this fragment's private handler. Replies come back as
 * Messages carrying the request id in arg1, the result code in arg2 and the payload in obj. The
 * handler drops them once the activity is gone, logs out on an expired token, and passes the rest
 * to onResponse, which subclasses override. The class also offers one shared toast, a single
 * reusable progress dialog, image-loading helpers that append query suffixes, and bitmap recycling
 * of mRootView on destroy.
 */
package com.zenvenia.mami.netimpl;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CommonProgressDialogFragment;
import com.zenvenia.mami.events.LogoutEvent;
import com.zenvenia.mami.push.UnRead;
import com.zenvenia.mami.utils.AsyImageLoader;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.RecycleBitmapUtils;

import de.greenrobot.event.EventBus;

/**
 * Fragment's base model
 * 
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Passed to HttpRequestTool.stopRequest and reset to zero, together with requestActionsDone,
     * in stopRequest; this class never sets them otherwise, so any counting is done by subclasses.
     */
    protected int requestActions;
    protected int requestActionsDone;

    /**
     * One Toast shared by both showToast paths, so a new message replaces the text of the one on
     * screen instead of queueing behind it.
     */
    private Toast toast;

    /**
     * Created by the first showProcessingDialog and kept for the fragment's life; closing only
     * dismisses it, so the next show reuses the same instance with its first text.
     */
    protected CommonProgressDialogFragment mProgressFragment = null;

    protected LayoutInflater mInflater;

    /**
     * 根视图
     */
    protected View mRootView;
    /**
     * 标志HTTP请求正忙
     */
    protected boolean mIsHttpBusy = false;

    /* Step */
    protected OnStepButtonClickListener mStepClickListener;

    /**
     * Nothing in this class calls the listener; it is only stored here for subclasses to use.
     */
    public void setOnStepClickListener(OnStepButtonClickListener listener) {
        mStepClickListener = listener;
    }

    public interface OnStepButtonClickListener {
        public void backStep(BaseFragment fragment);

        public void nextStep(BaseFragment fragment);
    }

    /**
     * 请求响应回调。token过期时handler已处理登出，并以失败码回调。
     * 
     * @param requestId
     * @param resCode
     * @param data
     */
    protected void onResponse(int requestId, int resCode, Object data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity at creation, since a fragment is attached before onCreate runs,
        // so the inflater is ready before any view is built.
        mInflater = LayoutInflater.from(getActivity());
    }

    @SuppressWarnings("rawtypes")
    protected int request(RequestEntity... requestEntity) {
		// The replies come back through the private handler below, so a subclass receives them in
		// onResponse under the request id it used.
		return HttpRequestTool.request(handler, requestEntity);
    }
    
    public void loadCircleImageView(String iconUrl,ImageView iconImage)
    {
    	// Only URLs that contain "http" and neither of the two excluded prefixes get the fixed
    	// query suffix; null and every other URL go to the loader unchanged.
    	if(iconUrl!=null&&
    			!iconUrl.contains("http://api")&&!iconUrl.contains("http://apitest")&&
    			iconUrl.contains("http"))
    	{
    		iconUrl+="?imageView2/1/w/400/h/400";
    	}
    	AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(
    			iconUrl, iconImage,true);
    }
    
    /**
     * Same rule as loadCircleImageView but with a different fixed suffix, loaded through the plain
     * loadImage call.
     */
    public void loadNormalImageView(String iconUrl,ImageView iconImage)
    {
    	if(iconUrl!=null&&
    			!iconUrl.contains("http://api")&&!iconUrl.contains("http://apitest")&&
    			iconUrl.contains("http"))
    	{
    		iconUrl+="?imageMogr2/auto-orient/thumbnail/800x800";
    	}
    	AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(
    			iconUrl, iconImage);
    }
    
    /**
     * Same suffix rule as the two-argument form; drawable is passed on to the loader as well.
     */
    public void loadNormalImageView(String iconUrl,ImageView iconImage,Drawable drawable)
    {
    	if(iconUrl!=null&&
    			!iconUrl.contains("http://api")&&!iconUrl.contains("http://apitest")&&
    			iconUrl.contains("http"))
    	{
    		iconUrl+="?imageMogr2/auto-orient/thumbnail/800x800";
    	}
    	AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(
    			iconUrl, iconImage,drawable);
    }
    
    /**
     * Same suffix as loadCircleImageView, but loaded through loadLittleImage; loadLittleImageView
     * below is its protected twin.
     */
    public void loadWelfareImageView(String iconUrl,ImageView iconImage)
    {
    	if(iconUrl!=null&&
    			!iconUrl.contains("http://api")&&!iconUrl.contains("http://apitest")&&
    			iconUrl.contains("http"))
    	{
    		iconUrl+="?imageView2/1/w/400/h/400";
    	}
    	AsyImageLoader.getInstance(MamiApplication.getApplication()).loadLittleImage(
    			iconUrl, iconImage);
    }

    protected void loadLittleImageView(String iconUrl,ImageView iconImage)
    {
    	if(iconUrl!=null&&
    			!iconUrl.contains("http://api")&&!iconUrl.contains("http://apitest")&&
    			iconUrl.contains("http"))
    	{
    		iconUrl+="?imageView2/1/w/400/h/400";
    	}
    	AsyImageLoader.getInstance(MamiApplication.getApplication()).loadLittleImage(
    			iconUrl, iconImage);
    }
    
    /**
     * The URL is passed through untouched, with no suffix even when it would qualify for one; the
     * errorID overload goes through loadImageRes instead.
     */
    public void loadBannerImageView(String iconUrl,ImageView iconImage)
    {
    	AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(
    			iconUrl, iconImage);
    }
    
    public void loadBannerImageView(String iconUrl,ImageView iconImage,int errorID)
    {
    	AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImageRes(
    			iconUrl, iconImage,errorID);
    }
    
    protected void showToast(int rid) {
		showToast(getString(rid));
	}

	protected void showToast(final String text) {


        // On the main thread the toast is shown at once; from any other thread it is posted
        // through the activity, and it is silently dropped when the fragment has no activity.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (toast == null) {
                // Built with the application context, so the shared toast holds no reference to
                // the fragment's activity.
                toast = Toast.makeText(MamiApplication.getApplication(), text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        } else {
            if(getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (toast == null) {
                            toast = Toast.makeText(MamiApplication.getApplication(), text, Toast.LENGTH_SHORT);
                        } else {
                            toast.setText(text);
                            toast.setDuration(Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                });
            }
        }
    }

    protected void showNoNetwork() {
        showToast(R.string.error_network);
    }

    /** 提交是否在进行中标记 */
    protected boolean isProcessing() {
        return BaseUIOption.isProcessing();
    }

    /** 提交是否在进行中标记 */
    protected boolean isProcessing(int time) {
        return BaseUIOption.isProcessing(time);
    }

    protected void showProcessingDialog() {
        showProcessingDialog(R.string.progressing);
    }

    /** 关闭进度框 */
    protected void closeProcessingDialog() {
        // Exceptions are only printed; mProgressFragment is kept, not cleared, so a later
        // showProcessingDialog shows the same instance again.
        try {
            if (mProgressFragment != null)
                mProgressFragment.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showProcessingDialog(int id) {
        boolean isAdd = isAdded();
        // When the fragment is not attached, nothing is shown and the dialog stays uncreated.
        if (getActivity() == null || !isAdd) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        // The string id is read only when the dialog is first created; later calls with another id
        // still show the first text.
        if (mProgressFragment == null && fm != null) {
            Fragment f = fm
                    .findFragmentByTag("CommonProgressDialogFragment");
            // Any dialog left under the shared tag by another owner is dismissed first, so only
            // this fragment's dialog ends up on screen.
            if (f != null && f instanceof CommonProgressDialogFragment) {
                ((CommonProgressDialogFragment) f)
                        .dismissAllowingStateLoss();
            }
            // 进度框
            mProgressFragment = CommonProgressDialogFragment.newInstance(
                    getString(id), false);
            mProgressFragment.setDim(false);
            mProgressFragment.setCanceledOnTouchOutside(false);
        }
        // Skipped only while it is on screen. One just dismissed (its removal still pending, so
        // isAdded() is still true, and its dialog is null) is shown again.
        if (mProgressFragment != null && fm != null
                && !(mProgressFragment.isAdded() && mProgressFragment.getDialog() != null)) {
            mProgressFragment.show(fm,
                    "CommonProgressDialogFragment");
        }
    }

    /**
     * A Handler built without a looper argument binds to the looper of the thread that constructs
     * the fragment, so handleMessage and onResponse run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the activity is gone or finishing are dropped, so
            // onResponse never runs in that state.
            if (getActivity() == null || getActivity().isFinishing()) {
                Debug.d("handler--->gwtest", "getActivity() == null || getActivity().isFinishing()");
                return;
            }
            int requestCode = msg.arg1;
            int responseCode = msg.arg2;
            Object dataObj = msg.obj;
            // On code 203 the session is wiped before the subclass hears of it: unread counts,
            // cache and stored user data are cleared, a LogoutEvent is posted and the login screen
            // is opened. The subclass then gets RESPONSE_FAIL with the server's msg as its data.
            if(responseCode==BaseHttpRequest.RESPONSE_TOKEN_EXPIRED)
            {
            	UnRead.load().clearUnread();
        		DataCache.clearCache(MamiApplication.getApplication());
        		LocalDataPersistence.cleanUserData(MamiApplication.getApplication());
        		EventBus.getDefault().post(new LogoutEvent());
        		LocalDataPersistence.cleanUserData(MamiApplication.getApplication());
				LocalDataPersistence.clearSyncContactTime(MamiApplication.getApplication());
        		GoFunction.getLogin(getActivity());
            	responseCode = BaseHttpRequest.RESPONSE_FAIL;
            }
            onResponse(requestCode, responseCode, dataObj);
        }
    };

    protected void stopRequest() {
        HttpRequestTool.stopRequest(requestActions);
        // Zeroing after the stop means a second stopRequest without new work passes 0 to
        // HttpRequestTool.
        requestActionsDone = 0;
        requestActions = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mRootView is set only by subclasses; while it is still null, nothing is recycled.
        if(mRootView!=null){
            RecycleBitmapUtils.checkView(mRootView);
        }
    }
}
