/*
 * Sends Api objects through RequestEntity and StandInRule.call, then checks the android.os.Message
 * that each reply is turned into. arg1 echoes the request id, arg2 holds the result code, and obj
 * holds the parsed model or the failure text. The login helper hashes the password with getMd5Code
 * before sending, the form the login request carries.
 */
package com.zenvenia.mami.netimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.netimpl.api.UpdateUserInfoApi;
import com.zenvenia.mami.netimpl.api.UserLoginApi;
import com.zenvenia.mami.utils.DataFormatUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import backend.UserPaths;

/** Requests through HttpRequestTool to the stand-in backend, replies parsed onto the handler. */
@RunWith(RobolectricTestRunner.class)
public class UserRequestsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private UserLoginApi login(String password) {
        UserLoginApi api = new UserLoginApi();
        api.mobilePhone = UserPaths.DEMO_PHONE;
        api.password = DataFormatUtil.getMd5Code(password);
        return api;
    }

    @Test
    public void loginOfARegisteredUserDeliversTheUserAndStoresTheSession() throws Exception {
        Message reply = backend.call(RequestEntity.post(12932, false, login(UserPaths.DEMO_PASSWORD)));

        assertEquals(12932, reply.arg1);
        assertEquals(BaseHttpRequest.RESPONSE_SUCCESS, reply.arg2);
        UserModel user = (UserModel) reply.obj;
        assertEquals("10001", user.getUserCode());
        // A successful login also saves the reply's serial as the stored user token.
        assertEquals(user.getSerial(), LocalDataPersistence.getUserToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loginWithAWrongPasswordDeliversTheFailureMessage() throws Exception {
        Message reply = backend.call(RequestEntity.post(12932, false, login("654321")));

        assertEquals(BaseHttpRequest.RESPONSE_FAIL, reply.arg2);
        // On failure obj is the backend's message as a String, not a model.
        assertEquals("手机号或密码错误", reply.obj);
    }

    @Test
    public void anExpiredSerialAnswers203() throws Exception {
        GetUserInfoApi api = new GetUserInfoApi();
        // A serial the backend does not know is answered as expired.
        api.serial = "expired-serial";

        Message reply = backend.call(RequestEntity.get(12941, false, api));

        assertEquals(12941, reply.arg1);
        assertEquals(BaseHttpRequest.RESPONSE_TOKEN_EXPIRED, reply.arg2);
    }

    @Test
    public void anAvatarIsUploadedToTheStandInBeforeTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateUserInfoApi api = new UpdateUserInfoApi();
        api.serial = backend.signIn(app);
        File avatar = File.createTempFile("avatar", ".jpg");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3, 4});
        // imageIcon starts as a local file path; the update uploads that file, and the reply's
        // imageIcon is a URL instead.
        api.imageIcon = avatar.getPath();

        Message reply = backend.call(RequestEntity.post(12942, false, api));

        assertEquals(BaseHttpRequest.RESPONSE_SUCCESS, reply.arg2);
        String url = ((UserModel) reply.obj).getImageIcon();
        assertTrue(url, url.startsWith(backend.backend.url() + "/img/post/"));
        // Strips the base and /img/, so a URL ending in /img/post/x gives the key post/x, under
        // which Store.IMAGES must hold the same four bytes.
        String key = url.substring((backend.backend.url() + "/img/").length());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Store.IMAGES.get(key));
    }
}
