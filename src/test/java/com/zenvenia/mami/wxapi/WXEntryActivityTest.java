package com.zenvenia.mami.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvenia.mami.share.WeixinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 21: WeChat's answer to a login or bind request reaches the app through <package>.wxapi.WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsAuthAnswerReachesTheListeningManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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

        // the WeChat app answers through the SDK's own channel, to <package>.wxapi.WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = WeixinManager.ERR_OK;
        resp.code = "auth-code";
        resp.state = "login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token"); // the mark WeChat's answers carry
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenvenia.mami.wxapi.WXEntryActivity", sent.getComponent().getClassName());
        assertEquals(WXAuthActivity.class.getName(),
                app.getPackageManager().getActivityInfo(sent.getComponent(), 0).targetActivity);

        Activity entry = Robolectric.buildActivity(WXAuthActivity.class, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answered[0]);
        assertTrue(entry.isFinishing());
    }
}
