/*
 * Hosts three pages (password reset, login and registration) as views inflated by hand into a
 * ViewPager that ignores touches, so only button clicks move between them. Text watchers re-check
 * the fields on every edit to restyle the submit and verification-code buttons. Clicks validate
 * input and send requests through the inherited request(); onResponse dispatches each reply by the
 * same request code it was sent with. A 60-second verification-code cooldown is shared by the
 * register and reset pages through a timestamp in LocalDataPersistence and one TimeCount, rebuilt
 * in onResume and cancelled in onStop and onDestroy. A successful login or registration posts a
 * LoginEvent, stores a double-MD5 chat password and finishes the activity.
 */
package com.zenvenia.mami.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.WebviewActivity;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.chat.MamiHXSDKHelper;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.events.LoginEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetCheckCodeApi;
import com.zenvenia.mami.netimpl.api.ResetPasswordApi;
import com.zenvenia.mami.netimpl.api.UserLoginApi;
import com.zenvenia.mami.netimpl.api.UserRegisterApi;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.ClassifiedPagerScroller;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LoginReduxActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for entranceType: 1 opens the register page first, 2 makes loginSuccess
     * open the main screen before finishing, and any other value (default 0) opens the login page.
     */
    public static String ENTRANCE_TYPE = "ENTRANCE_TYPE";

    private View contentView;
    private ViewPager viewPager;
    private LoginPagerAdapter pagerAdapter;
    private ArrayList<View> views;
    private TextView tvRegister;
    private TextView tvHangout;
    /**
     * Written only by the global layout listener in initViews, which sets it true while the
     * visible window frame ends more than 100 px above the root view's bottom.
     */
    private boolean keyBoardDisplay = false;
    private int entranceType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_redux);

        // Must be read before initViewPager, which uses it to choose the first page.
        entranceType = getIntent().getIntExtra(ENTRANCE_TYPE, 0);

        // initViews builds the views list that initViewPager hands to the adapter, so this order
        // is required; swapping the calls would give the adapter a null list.
        initViews();
        initViewPager();
    }

    private void initViews() {
        contentView = getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        contentView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = contentView.getRootView()
                                .getHeight();
                        // Root height minus the bottom of the visible frame is the height covered
                        // at the bottom of the window, e.g. root 1920 and visible bottom 1100 give
                        // 820, well over the 100 px threshold, so the keyboard is taken as shown;
                        // a gap of 0 means it is hidden.
                        int heightDifference = screenHeight - (r.bottom);
                        if (heightDifference <= 100) {
                            keyBoardDisplay = false;
                        } else {
                            keyBoardDisplay = true;
                        }
                    }
                });

        /*重置密码页面*/
        resetView = getLayoutInflater().inflate(R.layout.fragment_reset_password, null);
        // Both the reset and the register layouts contain a btn_return; onClick handles them with
        // one case that returns to the login page.
        resetView.findViewById(R.id.btn_return).setOnClickListener(this);
        resetUserImage = (ImageView) resetView.findViewById(R.id.reset_user_image);
        ivResetVisibility = (ImageView) resetView.findViewById(R.id.iv_reset_password_visibility);
        ivResetVisibility.setOnClickListener(this);
        btnResetCheckcode = (Button) resetView.findViewById(R.id.btn_reset_checkcode);
        btnResetCheckcode.setOnClickListener(this);
        resetTelephone = (EditText) resetView.findViewById(R.id.reset_telephone_et);
        resetTelephone.setOnFocusChangeListener(new FocusLineListener(resetView.findViewById(R.id.reset_telephone_line)));
        resetTelephone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only for a valid mobile number that is outside the
                // cooldown window started by the last successful code request.
                if (DataFormatUtil.isMobileNumber(s.toString())) {
                    /*判断获取验证码时间是否不允许获取验证码*/
                    long requestCodeTime = SystemClock.elapsedRealtime() - LocalDataPersistence.getLastRequestCheckCodeTime(MamiApplication.getApplication());
                    // elapsedRealtime counts from boot, so the difference is negative if the
                    // stored time comes from before a reboot; the > 0 test then treats the
                    // cooldown as over. Example: request stored at 100000 ms, now 130000 ms,
                    // giving 30000 ms, so the button stays disabled for about 30 more seconds.
                    if (requestCodeTime > 0 && requestCodeTime < 60000) {
                        btnResetCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_unenable);
                        btnResetCheckcode.setEnabled(false);
                        btnResetCheckcode.setTextColor(getResources().getColor(R.color.colorcacaca));
                    } else {
                        btnResetCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_enable);
                        btnResetCheckcode.setEnabled(true);
                        btnResetCheckcode.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    btnResetCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_unenable);
                    btnResetCheckcode.setEnabled(false);
                    btnResetCheckcode.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
                // Only the look of the reset button changes, never its enabled state; the click
                // handler re-validates every field before sending. The other two fields are read
                // here, which works because they are assigned later in initViews but before any
                // user edit can fire this callback.
                if (DataFormatUtil.isMobileNumber(s.toString())
                        && DataFormatUtil.isCheckCodeNumber(resetCheckcode.getText().toString())
                        && DataFormatUtil.isUserPwdValid(resetPassword.getText().toString())) {
                    btnReset.setBackgroundResource(R.mipmap.login_enable);
                    btnReset.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnReset.setBackgroundResource(R.mipmap.login_unenable);
                    btnReset.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        resetCheckcode = (EditText) resetView.findViewById(R.id.reset_checkcode_et);
        resetCheckcode.setOnFocusChangeListener(new FocusLineListener(resetView.findViewById(R.id.reset_checkcode_line)));
        resetCheckcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same three-way check is repeated in each reset field's watcher, so whichever
                // field is edited last decides the button style.
                if (DataFormatUtil.isCheckCodeNumber(s.toString())
                        && DataFormatUtil.isMobileNumber(resetTelephone.getText().toString())
                        && DataFormatUtil.isUserPwdValid(resetPassword.getText().toString())) {
                    btnReset.setBackgroundResource(R.mipmap.login_enable);
                    btnReset.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnReset.setBackgroundResource(R.mipmap.login_unenable);
                    btnReset.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        resetPassword = (EditText) resetView.findViewById(R.id.reset_password_et);
        resetPassword.setOnFocusChangeListener(new FocusLineListener(resetView.findViewById(R.id.reset_password_line)));
        resetPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The visibility toggle icon is shown only while the password field holds text;
                // afterTextChanged repeats the same test.
                if (s.toString() != null && !"".equals(s.toString())) {
                    ivResetVisibility.setVisibility(View.VISIBLE);
                } else {
                    ivResetVisibility.setVisibility(View.GONE);
                }
                // Same three checks as the other reset watchers, with this field's new text taking
                // the place of resetPassword.
                if (DataFormatUtil.isUserPwdValid(s.toString())
                        && DataFormatUtil.isMobileNumber(resetTelephone.getText().toString())
                        && DataFormatUtil.isCheckCodeNumber(resetCheckcode.getText().toString())) {
                    btnReset.setBackgroundResource(R.mipmap.login_enable);
                    btnReset.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnReset.setBackgroundResource(R.mipmap.login_unenable);
                    btnReset.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && !"".equals(s.toString())) {
                    ivResetVisibility.setVisibility(View.VISIBLE);
                } else {
                    ivResetVisibility.setVisibility(View.GONE);
                }
            }
        });
        // A TextView used as a button; it is styled by the watchers above, not disabled.
        btnReset = (TextView) resetView.findViewById(R.id.btn_reset_password);
        btnReset.setOnClickListener(this);

        /*登录页面*/
        loginView = getLayoutInflater().inflate(R.layout.fragment_login_redux, null);
        loginUserImage = (ImageView) loginView.findViewById(R.id.login_user_image);
        ivClearUserName = (ImageView) loginView.findViewById(R.id.iv_clear_username);
        ivClearUserName.setOnClickListener(this);
        ivPasswordVisibility = (ImageView) loginView.findViewById(R.id.iv_password_visibility);
        ivPasswordVisibility.setOnClickListener(this);
        loginUserName = (EditText) loginView.findViewById(R.id.login_user_name_et);
        // Does the same as FocusLineListener but looks up the underline view on every focus
        // change.
        loginUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loginView.findViewById(R.id.login_user_name_line).setBackgroundColor(getResources().getColor(R.color.colorFF9AA0));
                } else {
                    loginView.findViewById(R.id.login_user_name_line).setBackgroundColor(getResources().getColor(R.color.colore0e0e0));
                }
            }
        });
        loginUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !"".equals(s.toString())) {
                    ivClearUserName.setVisibility(View.VISIBLE);
                } else {
                    ivClearUserName.setVisibility(View.GONE);
                }
                // Unlike register and reset, login styling needs only two non-empty fields; the
                // number and password formats are never checked on this page.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(loginPassWord.getText().toString())) {
                    btnLogin.setBackgroundResource(R.mipmap.login_enable);
                    btnLogin.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnLogin.setBackgroundResource(R.mipmap.login_unenable);
                    btnLogin.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && !"".equals(s.toString())) {
                    ivClearUserName.setVisibility(View.VISIBLE);
                } else {
                    ivClearUserName.setVisibility(View.GONE);
                }
            }
        });
        loginPassWord = (EditText) loginView.findViewById(R.id.login_user_pwd_et);
        loginPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loginView.findViewById(R.id.login_user_password_line).setBackgroundColor(getResources().getColor(R.color.colorFF9AA0));
                } else {
                    loginView.findViewById(R.id.login_user_password_line).setBackgroundColor(getResources().getColor(R.color.colore0e0e0));
                }
            }
        });
        loginPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !"".equals(s.toString())) {
                    ivPasswordVisibility.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordVisibility.setVisibility(View.GONE);
                }
                // Mirror of the user name watcher, so the login button looks enabled only once
                // both fields hold text.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(loginUserName.getText().toString())) {
                    btnLogin.setBackgroundResource(R.mipmap.login_enable);
                    btnLogin.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnLogin.setBackgroundResource(R.mipmap.login_unenable);
                    btnLogin.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && !"".equals(s.toString())) {
                    ivPasswordVisibility.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordVisibility.setVisibility(View.GONE);
                }
            }
        });
        tvRegister = (TextView) loginView.findViewById(R.id.btn_go_regist);
        tvRegister.setOnClickListener(this);
        btnLogin = (TextView) loginView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvHangout = (TextView) loginView.findViewById(R.id.btn_hangout);
        tvHangout.setOnClickListener(this);
        // Goes to the reset page at index 0 through the login_forget_password case in onClick.
        loginView.findViewById(R.id.login_forget_password).setOnClickListener(this);
        // Binds the same view as tvHangout above; the later call replaces the listener with the
        // same one, so behaviour is unchanged.
        loginView.findViewById(R.id.btn_hangout).setOnClickListener(this);

        /*注册页面*/
        registerView = getLayoutInflater().inflate(R.layout.fragment_register, null);
        registerView.findViewById(R.id.btn_return).setOnClickListener(this);
        registerView.findViewById(R.id.register_agreement).setOnClickListener(this);
        agreeProtocol = (TextView) registerView.findViewById(R.id.agree_protocol);
        // Tapping the agreement line toggles isAgree, which must be true before a registration
        // request is sent.
        agreeProtocol.setOnClickListener(this);
        registerUserImage = (ImageView) registerView.findViewById(R.id.register_user_image);
        ivRegVisibility = (ImageView) registerView.findViewById(R.id.iv_register_password_visibility);
        ivRegVisibility.setOnClickListener(this);
        btnRegCheckcode = (Button) registerView.findViewById(R.id.btn_register_checkcode);
        btnRegCheckcode.setOnClickListener(this);
        regTelephone = (EditText) registerView.findViewById(R.id.register_telephone_et);
        regTelephone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    registerView.findViewById(R.id.register_telephone_line).setBackgroundColor(getResources().getColor(R.color.colorFF9AA0));
                } else {
                    registerView.findViewById(R.id.register_telephone_line).setBackgroundColor(getResources().getColor(R.color.colore0e0e0));
                }
            }
        });
        regTelephone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (DataFormatUtil.isMobileNumber(s.toString())) {
                    /*判断获取验证码时间是否不允许获取验证码*/
                    long requestCodeTime = SystemClock.elapsedRealtime() - LocalDataPersistence.getLastRequestCheckCodeTime(MamiApplication.getApplication());
                    // During cooldown the register button uses the countdown background with white
                    // text so the seconds written by TimeCount.onTick stay readable, whereas the
                    // reset page uses the disabled style.
                    if (requestCodeTime > 0 && requestCodeTime < 60000) {
                        btnRegCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_countdown);
                        btnRegCheckcode.setEnabled(false);
                        btnRegCheckcode.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btnRegCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_enable);
                        btnRegCheckcode.setEnabled(true);
                        btnRegCheckcode.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    btnRegCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_unenable);
                    btnRegCheckcode.setEnabled(false);
                    btnRegCheckcode.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
                // Registration styling needs a valid number, a well-formed code and a valid
                // password at once; the click handler checks them again along with the agreement.
                if (DataFormatUtil.isMobileNumber(s.toString())
                        && DataFormatUtil.isCheckCodeNumber(regCheckcode.getText().toString())
                        && DataFormatUtil.isUserPwdValid(regPassWord.getText().toString())) {
                    btnRegister.setBackgroundResource(R.mipmap.login_enable);
                    btnRegister.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnRegister.setBackgroundResource(R.mipmap.login_unenable);
                    btnRegister.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        regCheckcode = (EditText) registerView.findViewById(R.id.register_checkcode_et);
        regCheckcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    registerView.findViewById(R.id.register_checkcode_line).setBackgroundColor(getResources().getColor(R.color.colorFF9AA0));
                } else {
                    registerView.findViewById(R.id.register_checkcode_line).setBackgroundColor(getResources().getColor(R.color.colore0e0e0));
                }
            }
        });
        regCheckcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (DataFormatUtil.isCheckCodeNumber(s.toString())
                        && DataFormatUtil.isMobileNumber(regTelephone.getText().toString())
                        && DataFormatUtil.isUserPwdValid(regPassWord.getText().toString())) {
                    btnRegister.setBackgroundResource(R.mipmap.login_enable);
                    btnRegister.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnRegister.setBackgroundResource(R.mipmap.login_unenable);
                    btnRegister.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        regPassWord = (EditText) registerView.findViewById(R.id.register_password_et);
        regPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    registerView.findViewById(R.id.register_password_line).setBackgroundColor(getResources().getColor(R.color.colorFF9AA0));
                } else {
                    registerView.findViewById(R.id.register_password_line).setBackgroundColor(getResources().getColor(R.color.colore0e0e0));
                }
            }
        });
        regPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !"".equals(s.toString())) {
                    ivRegVisibility.setVisibility(View.VISIBLE);
                } else {
                    ivRegVisibility.setVisibility(View.GONE);
                }
                // Same check as the other register watchers, with this field's new text taking the
                // place of regPassWord.
                if (DataFormatUtil.isUserPwdValid(s.toString())
                        && DataFormatUtil.isMobileNumber(regTelephone.getText().toString())
                        && DataFormatUtil.isCheckCodeNumber(regCheckcode.getText().toString())) {
                    btnRegister.setBackgroundResource(R.mipmap.login_enable);
                    btnRegister.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnRegister.setBackgroundResource(R.mipmap.login_unenable);
                    btnRegister.setTextColor(getResources().getColor(R.color.colorcacaca));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && !"".equals(s.toString())) {
                    ivRegVisibility.setVisibility(View.VISIBLE);
                } else {
                    ivRegVisibility.setVisibility(View.GONE);
                }
            }
        });
        btnRegister = (TextView) registerView.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);

        // List order fixes the page indices used everywhere: 0 is reset, 1 is login, 2 is
        // register. Every setCurrentItem call and the page test in TimeCount.onFinish rely on it.
        views = new ArrayList<View>();
        views.add(resetView);
        views.add(loginView);
        views.add(registerView);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.login_view_pager);
        pagerAdapter = new LoginPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // Jumps straight to the register page when entered with type 1, otherwise to the login
        // page.
        if (entranceType == 1) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(1);
        }
        // Passing true draws pages in reverse order, so the page on the right can fade and shrink
        // behind the one sliding in from the left.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            private final float MIN_SCALE = 0.7f;

            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                if (position < -1) { // [-infinity, -1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                } else if (position <= 0) { // [-1, 0]
                    // Use the default slide transition when moving to the left page
                    view.setAlpha(1 + position);
                    // The same three View instances are reused, so scale and translation are reset
                    // here to undo values left by an earlier pass through the right-hand branch.
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);
                } else if (position <= 1) { // (0,1]
                    // Fade the page out.
                    view.setAlpha(1 - position);

                    // Scale the page down (between MIN_SCALE and 1)
                    float scaleFactor = MIN_SCALE
                            + (1 - MIN_SCALE) * (1 - Math.abs(position));

                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        });
        //利用反射改变ViewPager的滚动变量
        Field mField;
        try {
            // Replaces the pager's private scroller field by reflection so page changes run with
            // ClassifiedPagerScroller and an accelerating curve; if the field is missing or
            // inaccessible, the trace is printed and the default scroller stays.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ClassifiedPagerScroller mScroller = new ClassifiedPagerScroller(viewPager.getContext(), new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //拦截触摸事件，禁止手动滑动切换页面
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Colours the underline view it was built with: colorFF9AA0 while its field has focus,
     * colore0e0e0 otherwise. One instance is made for each reset-page field.
     */
    public class FocusLineListener implements View.OnFocusChangeListener {
        private View view;

        public FocusLineListener(View v) {
            view = v;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                view.setBackgroundColor(getResources().getColor(R.color.colorFF9AA0));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.colore0e0e0));
            }
        }
    }

    public class LoginPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            View view = views.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Serves a fixed list of already-inflated views rather than building pages, so each position
     * always maps to the same View instance.
     */
    public class LoginPagerAdapter extends PagerAdapter {
        //界面列表
        private ArrayList<View> mViews;

        public LoginPagerAdapter(ArrayList<View> views) {
            mViews = views;
            // Notifies at construction, before the pager is attached, so the count is read fresh
            // once setAdapter runs.
            notifyDataSetChanged();
        }

        /**
         * Swaps in a new view list; the notify makes the pager re-read getCount and the pages.
         */
        public void setTabViews(ArrayList<View> views) {
            mViews = views;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //将View添加到ViewPager
            container.addView(mViews.get(position), 0);
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the list, so its field contents and listeners
            // survive until it is added again.
            container.removeView(mViews.get(position));
        }

        @Override
        public int getCount() {
            // Three here: reset, login and register.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            //通过view是否等于object来区分一组view
            return view == object;
        }

    }

    private View resetView;
    private ImageView resetUserImage;
    private ImageView ivResetVisibility;
    private Button btnResetCheckcode;
    private EditText resetTelephone;
    private EditText resetCheckcode;
    private EditText resetPassword;
    private TextView btnReset;
    private View loginView;
    private ImageView loginUserImage;
    private ImageView ivClearUserName;
    private ImageView ivPasswordVisibility;
    private EditText loginUserName;
    private EditText loginPassWord;
    private TextView btnLogin;
    private View registerView;
    private ImageView registerUserImage;
    private ImageView ivRegVisibility;
    private Button btnRegCheckcode;
    private EditText regTelephone;
    private EditText regCheckcode;
    private EditText regPassWord;
    private TextView btnRegister;
    /**
     * One timer serves both code buttons; onResponse cancels any running one before starting
     * another, so two timers never write the button text at once.
     */
    private TimeCount timeCount;
    private TextView agreeProtocol;
    /**
     * Starts true, so the agreement counts as accepted until the user unticks it.
     */
    private boolean isAgree = true;

    private boolean pwdVisibility;
    private boolean regPwdVisibility;
    private boolean resetPwdVisibility;
    /**
     * Set to "reg" or "pwd" just before each code request. onResponse reads it to choose which
     * button to lock, and the resend dialog reads it to choose which phone field to use; while it
     * is still null both treat it as the non-"pwd" choice on one side and the non-"reg" choice on
     * the other.
     */
    private String checkCodeType;

    @Override
    protected void onResponse(int what, int status, Object object) {
        // Every request in this class opens the processing dialog first, so each reply closes it
        // before branching.
        closeProcessingDialog();
        switch (what) {
            // Login reply, sent from the btn_login case. Only status 1001 counts as success, and
            // only with a UserModel payload; status 1001 with any other payload shows nothing.
            // Failures show the server's string message if there is one, else a generic error.
            case 12932:
                if (status == 1001) {
                    if (object != null && object instanceof UserModel) {
                        UserModel userInfo = (UserModel) object;
                        loginSuccess(userInfo);
                        showToast(R.string.login_toast_success);
                    }
                } else if (object != null && object instanceof String) {
                    showToast((String) object);
                } else {
                    showToast(R.string.login_toast_error);
                }
                break;
            // Code request reply. Success locks the button for the page that asked, stores the
            // current elapsedRealtime as the cooldown start that the watchers and onResume compare
            // against, and starts a fresh 60-second timer.
            case 12934:
                if (status == 1001) {
                    if ("reg".equals(checkCodeType)) {
                        btnRegCheckcode.setEnabled(false);
                        btnRegCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_countdown);
                        LocalDataPersistence.setLastRequestCheckCodeTime(this, SystemClock.elapsedRealtime());
                    } else {
                        btnResetCheckcode.setEnabled(false);
                        btnResetCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_countdown);
                        LocalDataPersistence.setLastRequestCheckCodeTime(this, SystemClock.elapsedRealtime());
                    }
                    if (timeCount != null) timeCount.cancel();
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                } else if (object != null && object instanceof String) {
                    showToast((String) object);
                } else {
                    showToast(R.string.register_getcheckcode_error);
                }
                break;
            // Registration reply. On success with a UserModel it saves the user to the database
            // and cache, marks the session as logged in, stores the chat password derived from the
            // password still in regPassWord, starts the background chat login and opens
            // CompleteUserInfoActivity with the entrance type. The activity finishes on status
            // 1001 whatever the payload.
            case 12935:
                closeProcessingDialog();
                Log.e("tagOut", "standby");
                if (status == 1001) {
                    Log.e("tagIn", "regist success");
                    showToast(R.string.register_toast_success);
                    LoginEvent event = new LoginEvent();
                    EventBus.getDefault().post(event);
                    if (object != null && object instanceof UserModel) {
                        UserModel userInfo = (UserModel) object;

                        //保存用户信息
                        DataBaseHelper.insertUserModel(userInfo);
                        DataCache.setLoginUserModel(MamiApplication.getApplication(), userInfo);
                        //保存用户登录状态
                        LocalDataPersistence.setUserLogin(MamiApplication.getApplication(), userInfo.getSerial(), userInfo.getUserCode());
                        String userPassword = regPassWord.getText().toString();
                        // The chat password is MD5 applied twice to the plain password, while the
                        // server request sends a single MD5, so the two values always differ.
                        String hxPwd = DataFormatUtil.getMd5Code(DataFormatUtil.getMd5Code(userPassword));
                        LocalDataPersistence.setHXPassword(MamiApplication.getApplication(), hxPwd);
                        MamiHXSDKHelper.loginHXServerBackground(this);

                        showToast(R.string.register_toast_success);
                        Intent intent = new Intent(mActivity, CompleteUserInfoActivity.class);
                        intent.putExtra(CompleteUserInfoActivity.ENTER_TYPE, entranceType);
                        startActivity(intent);
                    }
                    finish();
                } else if (object != null && object instanceof String) {
                    showToast((String) object);
                } else {
                    showToast(R.string.register_toast_error);
                }
                break;
            // Password reset reply; on success it returns to the login page at index 1 so the user
            // can sign in with the new password.
            case 12936:
                if (status == 1001) {
                    showToast(R.string.reset_pwd_toast_success);
                    viewPager.setCurrentItem(1);
                } else if (object != null && object instanceof String) {
                    showToast((String) object);
                } else {
                    showToast(R.string.reset_pwd_toast_error);
                }
                break;
        }
    }

    /**
     * Counts down the verification-code cooldown in 1-second ticks, writing the remaining seconds
     * onto both code buttons and re-enabling both when it ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (timeCount != null) {
                // The wait-or-resend dialog appears only away from the login page and while the
                // activity is not finishing, so it never pops up over login or during shutdown.
                if (viewPager.getCurrentItem() != 1 && !isFinishing()) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(LoginReduxActivity.this);
                    builder.setMessage("短信可能略有延迟，您要继续等待还是重新发送？");
                    builder.setTitle("温馨提示");
                    builder.setNegativeButton("等待",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setPositiveButton("重新发送",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The resend reuses checkCodeType from the last request and
                                    // sends the same 12934 request as the code buttons, so its
                                    // success restarts the timer through onResponse.
                                    EditText phoneInput = "pwd".equals(checkCodeType) ? resetTelephone : regTelephone;
                                    if (DataFormatUtil.isMobileNumber(phoneInput.getText().toString())) {
                                        showProcessingDialog();
                                        GetCheckCodeApi checkCodeApi = new GetCheckCodeApi();
                                        checkCodeApi.phone = phoneInput.getText().toString();
                                        checkCodeApi.type = checkCodeType;
                                        request(RequestEntity.get(12934, false, checkCodeApi));
                                    } else {
                                        showToast(R.string.register_toast_error_phone_num);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
            // Both buttons are reset whichever page started the countdown, because the cooldown is
            // shared.
            btnRegCheckcode.setEnabled(true);
            btnRegCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_enable);
            btnRegCheckcode.setText("获取");
            btnRegCheckcode.setTextColor(getResources().getColor(R.color.white));
            btnResetCheckcode.setEnabled(true);
            btnResetCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_enable);
            btnResetCheckcode.setText("获取");
            btnResetCheckcode.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors to whole seconds, e.g. 45800 ms remaining shows 45.
            btnRegCheckcode.setText("" + (millisUntilFinished / 1000));
            btnResetCheckcode.setText("" + (millisUntilFinished / 1000));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids shared by more than one layout, such as btn_return, reach the
        // same case.
        switch (v.getId()) {
            case R.id.btn_register:
                String regPhoneNum = regTelephone.getText().toString();
                String regPassword = regPassWord.getText().toString();
                String regCode = regCheckcode.getText().toString();
                // Checks run in order (number, password, code, agreement) and the first failure
                // shows its toast and sends nothing. The password leaves the device only as an MD5
                // hash.
                if (!DataFormatUtil.isUserNameValid(regPhoneNum)) {
                    showToast(R.string.register_toast_error_phone_num);
                } else if (!DataFormatUtil.isUserPwdValid(regPassword)) {
                    showToast(R.string.register_toast_error_user_pwd);
                } else if (!DataFormatUtil.isCheckCodeNumber(regCode)) {
                    showToast(R.string.register_toast_checkcode_error);
                } else if (!isAgree) {
                    showToast(R.string.register_toast_protocol);
                } else {
                    showProcessingDialog();
                    registerApi = new UserRegisterApi();
                    registerApi.mobilePhone = regPhoneNum;
                    registerApi.password = DataFormatUtil.getMd5Code(regPassword);
                    registerApi.codeNumber = regCode;
                    registerApi.osType = "android";
                    request(RequestEntity.post(12935, false, registerApi));
                }
                break;
            case R.id.btn_login:
                String userName = loginUserName.getText().toString();
                String userPassword = loginPassWord.getText().toString();
                // Only emptiness is checked before sending; the password is MD5-hashed and the
                // request also carries the device serial and the JPush registration id.
                if (TextUtils.isEmpty(userName)) {
                    showToast(R.string.register_toast_null_user_name);
                } else if (TextUtils.isEmpty(userPassword)) {
                    showToast(R.string.register_toast_null_user_pwd);
                } else {
                    showProcessingDialog();
                    UserLoginApi loginApi = new UserLoginApi();
                    loginApi.mobilePhone = userName;
                    loginApi.password = DataFormatUtil.getMd5Code(userPassword);
                    loginApi.deviceId = Build.SERIAL;
                    loginApi.registerId = JPushInterface.getRegistrationID(MamiApplication.getApplication());
                    request(RequestEntity.post(12932, false, loginApi));
                }
                break;
            case R.id.btn_hangout:
                finish();
                break;
            case R.id.iv_clear_username:
                if (loginUserName.getText().toString() != null) {
                    loginUserName.setText("");
                }
                break;
            case R.id.iv_password_visibility:
                // pwdVisibility true means the characters are shown; each tap flips the flag,
                // swaps the icon and switches the transformation method. The same pattern is used
                // for the register and reset password fields below.
                if (pwdVisibility) {
                    pwdVisibility = false;
                    ivPasswordVisibility.setImageResource(R.mipmap.password_visible);
                    loginPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwdVisibility = true;
                    ivPasswordVisibility.setImageResource(R.mipmap.password_invisible);
                    loginPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                loginPassWord.postInvalidate();
                break;
            case R.id.login_forget_password:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_go_regist:
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_return:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_register_checkcode:
                if (DataFormatUtil.isMobileNumber(regTelephone.getText().toString())) {
                    showProcessingDialog();
                    // checkCodeType must be set before the request, since onResponse reads it when
                    // the reply arrives to know which button to lock.
                    checkCodeType = "reg";
                    GetCheckCodeApi checkCodeApi = new GetCheckCodeApi();
                    checkCodeApi.phone = regTelephone.getText().toString();
                    checkCodeApi.type = checkCodeType;
                    request(RequestEntity.get(12934, false, checkCodeApi));
                } else {
                    showToast(R.string.register_toast_error_phone_num);
                }
                break;
            case R.id.iv_register_password_visibility:
                if (regPwdVisibility) {
                    regPwdVisibility = false;
                    ivRegVisibility.setImageResource(R.mipmap.password_visible);
                    regPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    regPwdVisibility = true;
                    ivRegVisibility.setImageResource(R.mipmap.password_invisible);
                    regPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                regPassWord.postInvalidate();
                break;
            case R.id.agree_protocol:
                if (isAgree) {
                    isAgree = false;
                    agreeProtocol.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.protocol_unchecked, 0, 0, 0);
                } else {
                    isAgree = true;
                    agreeProtocol.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.protocol_check, 0, 0, 0);
                }
                break;
            case R.id.register_agreement:
                // Opens the user agreement in WebviewActivity, passing its address as the ARG_URL
                // extra.
                Intent protocol = new Intent(this, WebviewActivity.class);
                protocol.putExtra("ARG_URL", "http://cmsweb.example/user/agreement");
                startActivity(protocol);
                break;
            case R.id.btn_reset_checkcode:
                if (DataFormatUtil.isMobileNumber(resetTelephone.getText().toString())) {
                    showProcessingDialog();
                    // Marks the request as a password reset, which also makes the resend dialog
                    // read resetTelephone.
                    checkCodeType = "pwd";
                    GetCheckCodeApi checkCodeApi = new GetCheckCodeApi();
                    checkCodeApi.phone = resetTelephone.getText().toString();
                    checkCodeApi.type = checkCodeType;
                    request(RequestEntity.get(12934, false, checkCodeApi));
                } else {
                    showToast(R.string.register_toast_error_phone_num);
                }
                break;
            case R.id.iv_reset_password_visibility:
                if (resetPwdVisibility) {
                    resetPwdVisibility = false;
                    ivResetVisibility.setImageResource(R.mipmap.password_visible);
                    resetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    resetPwdVisibility = true;
                    ivResetVisibility.setImageResource(R.mipmap.password_invisible);
                    resetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                resetPassword.postInvalidate();
                break;
            case R.id.btn_reset_password:
                String resetPhoneNum = resetTelephone.getText().toString();
                String resetPwd = resetPassword.getText().toString();
                String resetCode = resetCheckcode.getText().toString();
                // Same validation order as registration but without the agreement check; the new
                // password is sent MD5-hashed with the SMS code.
                if (!DataFormatUtil.isUserNameValid(resetPhoneNum)) {
                    showToast(R.string.register_toast_error_phone_num);
                } else if (!DataFormatUtil.isUserPwdValid(resetPwd)) {
                    showToast(R.string.register_toast_error_user_pwd);
                } else if (!DataFormatUtil.isCheckCodeNumber(resetCode)) {
                    showToast(R.string.register_toast_checkcode_error);
                } else {
                    showProcessingDialog();
                    ResetPasswordApi resetPasswordApi = new ResetPasswordApi();
                    resetPasswordApi.mobilePhone = resetPhoneNum;
                    resetPasswordApi.password = DataFormatUtil.getMd5Code(resetPwd);
                    resetPasswordApi.codeNumber = resetCode;
                    request(RequestEntity.post(12936, false, resetPasswordApi));
                }
                break;
        }
    }

    UserRegisterApi registerApi;

    @Override
    protected void onResume() {
        // Rebuilds the cooldown from the stored timestamp, because onStop cancels the timer.
        // Example: a code requested 20000 ms ago locks both buttons and starts a 40000 ms timer;
        // once 60000 ms have passed, nothing is restarted.
        long requestCodeTime = SystemClock.elapsedRealtime() - LocalDataPersistence.getLastRequestCheckCodeTime(this);
        if (requestCodeTime > 0 && requestCodeTime < 60000) {
            btnRegCheckcode.setTextColor(getResources().getColor(R.color.white));
            btnRegCheckcode.setEnabled(false);
            btnRegCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_countdown);
            btnResetCheckcode.setTextColor(getResources().getColor(R.color.white));
            btnResetCheckcode.setEnabled(false);
            btnResetCheckcode.setBackgroundResource(R.mipmap.btn_checkcode_countdown);
            timeCount = new TimeCount(60000 - requestCodeTime, 1000);
            timeCount.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views or showing a dialog after the
        // activity is gone.
        if (timeCount != null) timeCount.cancel();
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        // Stops the countdown while the activity is hidden; onResume restarts it from the saved
        // time on return.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called only from the successful login reply. It posts a LoginEvent, stores the double-MD5
     * chat password built from the text still in the login password field, starts the background
     * chat login, opens the main screen when entered with type 2, and always finishes the
     * activity.
     */
    void loginSuccess(UserModel userModel) {
        LoginEvent event = new LoginEvent();
        EventBus.getDefault().post(event);
        String userPassword = loginPassWord.getText().toString();
        String hxPwd = DataFormatUtil.getMd5Code(DataFormatUtil.getMd5Code(userPassword));
        LocalDataPersistence.setHXPassword(MamiApplication.getApplication(), hxPwd);
        MamiHXSDKHelper.loginHXServerBackground(this);
        if (entranceType == 2) {
            GoFunction.goMain(this);
        }
        finish();
    }
}
