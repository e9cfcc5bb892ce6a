/*
 * Hosts one web view built in code, loads the URL passed in the fragment arguments and routes
 * links by kind. The newInstance factories put the URL and an optional title into the arguments.
 * onCreateView then reads the URL, wraps a full-size MTWebView in a layout, attaches the shared
 * client and a download listener, and loads the page. The client leaves http, https and javascript
 * links to default handling and claims non-network links that contain fixed substrings, opening
 * some of them externally. It also passes page completion to an optional listener. onBack lets a
 * host step back through history, and onDestroy clears all cookies before destroying the web view.
 */
package com.zenvenia.mami.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.MTWebView;

public class WebviewFragment extends BaseFragment {
    public static final String TAG = "webview";
    public static final String FRAGMENT_TAG = WebviewFragment.class.getName();
    private WebviewListener mListener;
    private Dialog dialog;

    private final static String ARG_URL = "ARG_URL";
    private final static String ARG_TITLE = "ARG_TITLE";

    /**
     * Shared client installed in onCreateView; its callbacks read mListener, dialog and mWebView
     * from the enclosing fragment.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        private ProgressDialog mProgressDialog = null;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Debug.d(TAG, "onPageStarted->url=" + url);
            if (!URLUtil.isNetworkUrl(url)) {
                return;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Debug.d(TAG, "onPageFinished url is " + url);
            super.onPageFinished(view, url);
            // The listener is optional and stays null unless setListener was called, so the check
            // prevents a crash on every finished page.
            if (mListener != null) {
                mListener.onPageFinished(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Debug.d(TAG, "WebView shouldOverrideUrlLoading url is " + url);
            // False lets the WebView load the URL itself, true means this client consumed it; a
            // null URL fails every test below and returns false.
            boolean result = false;
            if (URLUtil.isNetworkUrl(url) || URLUtil.isJavaScriptUrl(url)) {// 是网络链接或者JavaScript，则WebView不处理
                result = super.shouldOverrideUrlLoading(view, url);
            } else if (url != null && url.contains("cutemommy")) {
                result = true;
                dissMissDialogifShowing();
                gotoExternal(url);
            } else if (url != null && url.contains("taobao")) {
                result = true;
                dissMissDialogifShowing();
            }
            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Debug.d(TAG, "onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl + " description="
                    + description);
            // -10 matches WebViewClient.ERROR_UNSUPPORTED_SCHEME: step back off the failed entry,
            // then offer the URL to another app.
            if (errorCode == -10) {// 不能处理的URL
                mWebView.goBack();
                gotoExternal(failingUrl);
            } else {
                // Blank out the built-in error page before showing the matching feedback; -6
                // matches ERROR_CONNECT.
                mWebView.clearView();
                if (errorCode == -6) { // 网络异常
                    showNoNetwork();
                } else {
                    showToast(getString(R.string.visit_faild_retry_later));
                }
            }
        }

        // Uses the enclosing fragment's startActivity; any failure, such as no app for the URI or
        // a parse problem, is logged and reported with a toast instead of propagating.
        private void gotoExternal(String failingUrl) {
            try {
                Uri content_url = Uri.parse(failingUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                startActivity(intent);
            } catch (Exception e) {
                Debug.e(e);
                showToast(R.string.illegal_url);
            }
        }

        // Does nothing once the fragment has lost its activity or been detached, and otherwise
        // dismisses the progress dialog only if one was created.
        private void dissMissDialogifShowing() {
            if (getActivity() == null || !isAdded() || isDetached()) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    public MTWebView mWebView;

    /**
     * Only the URL is stored, so onCreateView reads a null title from this instance.
     */
    public static WebviewFragment newInstance(String url) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both values go into the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static WebviewFragment newInstance(String actionbar_title, String url) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, actionbar_title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every response code and payload is ignored.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must come from a newInstance
        // factory or from code that sets arguments.
        String titleText = getArguments().getString(ARG_TITLE);

        // The container is built with the application context, while the web view below is built
        // with the activity.
        LinearLayout linearLayout = new LinearLayout(MamiApplication.getApplication().getApplicationContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView = new MTWebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(mWebView);
        // Set before loadUrl, so navigation and errors of the very first page already pass through
        // the custom client.
        mWebView.setWebViewClient(mWebViewClient);
        String url = getArguments().getString(ARG_URL);
        Debug.d(TAG, "url=" + url);
        mWebView.loadUrl(url);
        mWebView.setDownloadListener(new WebViewDownLoadListener());
        return linearLayout;
    }

    /**
     * Builds the progress dialog lazily on first use and reuses it afterwards, returning early if
     * it is already showing. It dims lightly behind (0.1), ignores touches outside it and can
     * still be cancelled with back.
     */
    private void showDialog() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress_view, null);
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.progress_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(contentView);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.1f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
        } else {
            if (dialog.isShowing()) {
                return;
            }
        }
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The sync manager is created first, as older Android releases require before
        // CookieManager is used; removeAllCookie clears the process-wide store, not just this
        // view's cookies.
        CookieSyncManager.createInstance(MamiApplication.getApplication().getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        // mWebView is null if onCreateView never ran; pausing before destroy stops page activity
        // before the view is released.
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns true when it used the back press to go back in history, and false to let the host
     * handle it; onCreateView must have run first, because mWebView is used without a null check.
     */
    public boolean onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Replaces any earlier listener, and passing null turns page-finished callbacks off.
     */
    public void setListener(WebviewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 页面加载完成监听
     */
    public interface WebviewListener {
        void onPageFinished(WebView view, String url);
    }

    /**
     * DownloadListener
     */
    private class WebViewDownLoadListener implements DownloadListener {
        /**
         * No file is saved inside the app; the details are logged and the URL is handed to
         * whichever app handles ACTION_VIEW for it.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            Debug.i(TAG, "url=" + url + " userAgent=" + userAgent + " contentDisposition=" + contentDisposition
                    + " mimetype=" + mimetype + " contentLength=" + contentLength);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
