/*
 * Tests how WeChat's sign-in answers enter the app: an answer is built with the WeChat SDK, sent
 * through its own channel, and the started intent is captured. Robolectric then builds
 * WXAuthActivity from that intent. The first test checks that the answer reaches a listener
 * registered with WeixinManager. The others sign a user in, open the profile from the 我的 tab and
 * start binding, then feed WXAuthActivity a success, a cancel or another error code. They check
 * the progress box, the toasts, the bind label and the user record in Store.
 */
package com.zenvenia.mami.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.fragment.personal.FragmentMine;
import com.zenvenia.mami.personal.PersonalModifyInfoReduxActivity;
import com.zenvenia.mami.share.WeixinManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.UserPaths;

/**
 * WeChat's answer to a login or bind request reaches the app through <package>.wxapi.WXEntryActivity.
 * Binding WeChat from the profile, against the stand-in of WeChat's sign-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weChatsAuthAnswerReachesTheListeningManager() throws Exception {
        // A one-element array, so the anonymous callback can count how often it ran.
        int[] answered = {0};
        new WeixinManager().registerWXReceiverActivity(Robolectric.buildActivity(Activity.class).get(),
                new WeixinManager.WechatPayCallback() {
                    @Override
                    public void onSuccess() {
                        answered[0]++;
                    }

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        Intent sent = answer(WeixinManager.ERR_OK, "auth-code", "login");
        // The SDK addresses the answer to the package's wxapi.WXEntryActivity class name.
        assertEquals("com.zenvenia.mami.wxapi.WXEntryActivity", sent.getComponent().getClassName());
        // The manifest declares that name as an alias whose targetActivity is WXAuthActivity,
        // which is why the test builds WXAuthActivity with the same intent.
        assertEquals(WXAuthActivity.class.getName(),
                app.getPackageManager().getActivityInfo(sent.getComponent(), 0).targetActivity);

        Activity entry = Robolectric.buildActivity(WXAuthActivity.class, sent).setup().get();
        // The answer is passed on through posted work, so the main Looper is idled before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();

        // A successful auth answer must reach the registered listener exactly once.
        assertEquals(1, answered[0]);
        // The entry activity is expected to finish as soon as it has passed the answer on.
        assertTrue(entry.isFinishing());
    }

    /** The WeChat app answers an auth request through the SDK's own channel, to <package>.wxapi.WXEntryActivity. */
    private Intent answer(int errCode, String code, String state) {
        // The response carries the error code, the auth code and the state that the app's handler
        // reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        // The response serialises itself into the bundle the channel delivers.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token"); // the mark WeChat's answers carry
        MMessageActV2.send(app, args);
        // Robolectric records the activity started by send without running it, so the intent can
        // be inspected and built by the caller.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Signs in the user of phone, opens 我的 and its profile (个人资料), taps the WeChat bind button. */
    private PersonalModifyInfoReduxActivity bindFromTheProfile(String phone) throws Exception {
        JsonObject user = Store.userByPhone(phone);
        // The bind flow works on whoever is signed in, so each test picks its user by phone.
        backend.signIn(app, user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mTabHost.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = StandInRule.fragment(main, FragmentMine.class);
        TextView name = (TextView) mine.getView().findViewById(R.id.my_user_name);
        // The nickname appears only after the 我的 page's request for the user is answered, showing
        // that the page has loaded.
        StandInRule.waitFor(() -> Store.text(user, "nickName").equals(name.getText().toString()));
        mine.getView().findViewById(R.id.layout_my_info).performClick();
        PersonalModifyInfoReduxActivity profile = Robolectric.buildActivity(PersonalModifyInfoReduxActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The profile asks for the user's bind state; the label is read only after that reply.
        StandInRule.waitForReplies();
        // The go_bind label means this user is not bound yet.
        assertEquals(app.getString(R.string.go_bind), ((TextView) profile.findViewById(R.id.bind_wechat)).getText().toString());
        profile.findViewById(R.id.bind_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens a progress dialog fragment that stays up while the WeChat answer is
        // awaited.
        assertTrue(boxShows(profile));
        return profile;
    }

    private static boolean boxShows(PersonalModifyInfoReduxActivity profile) {
        Fragment box = profile.getSupportFragmentManager().findFragmentByTag("CommonProgressDialogFragment");
        // Found by tag, a box counts as shown only while it is still added; after dismissal the
        // lookup returns nothing or an unadded fragment.
        return box != null && box.isAdded();
    }

    @Test
    public void bindingWeChatFromTheProfileStoresTheOpenidAndShowsItBound() throws Exception {
        PersonalModifyInfoReduxActivity profile = bindFromTheProfile(UserPaths.DEMO_PHONE);
        // The answer carries the same state, wechat_mami_sdk, that both bind tests send with their
        // auth codes.
        Robolectric.buildActivity(WXAuthActivity.class, answer(WeixinManager.ERR_OK, "auth-code-42", "wechat_mami_sdk")).setup();
        JsonObject demo = Store.userByPhone(UserPaths.DEMO_PHONE);
        // The record changes only after the app has exchanged the code and saved the bind, so the
        // test polls for the nickname.
        StandInRule.waitFor(() -> demo.has("weixinNickName"));
        StandInRule.waitForReplies();

        // Only one code was exchanged in this test, so the single token entry holds the openid
        // issued for it.
        String openid = Store.WX_TOKENS.values().iterator().next();
        assertEquals(openid, Store.text(demo, "weChat"));
        // The nickname is 微信用户 followed by the last four characters of the openid: an openid
        // ending in a1b2 gives 微信用户a1b2.
        assertEquals("微信用户" + openid.substring(openid.length() - 4), Store.text(demo, "weixinNickName"));
        assertTrue(ShadowToast.showedToast("微信绑定成功！"));
        assertFalse(boxShows(profile));
        // After the save, the bind button's label switches to already_bind.
        assertEquals(app.getString(R.string.already_bind), ((TextView) profile.findViewById(R.id.bind_wechat)).getText().toString());
    }

    @Test
    public void aCancelOrARefusalClosesTheBox() throws Exception {
        PersonalModifyInfoReduxActivity profile = bindFromTheProfile("13800000001");
        // A user cancel must close the box quietly, without any toast.
        Robolectric.buildActivity(WXAuthActivity.class, answer(WeixinManager.ERR_USER_CANCEL, null, "wechat_mami_sdk")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(boxShows(profile));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Tapping again reopens the box, so a second answer can be tried in the same profile.
        profile.findViewById(R.id.bind_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This answer carries another error code, which the profile treats as a failure.
        Robolectric.buildActivity(WXAuthActivity.class, answer(-4, null, "wechat_mami_sdk")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(boxShows(profile));
        assertEquals("微信绑定失败！", ShadowToast.getTextOfLatestToast());
        // Neither answer may store an openid for this user.
        assertEquals("", Store.text(Store.userByPhone("13800000001"), "weChat"));
    }
}
