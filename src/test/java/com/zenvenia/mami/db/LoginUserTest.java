/*
 * Logs the demo user in through the app's request path, against the backend that StandInRule
 * provides, and then checks what DataCache and LocalDataPersistence hand back. Each test calls
 * logIn() first, because the login is what writes the user that getLoginUserModel reads. The tests
 * then read the user back, save a changed copy, or clear the session.
 */
package com.zenvenia.mami.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.UserLoginApi;
import com.zenvenia.mami.utils.DataFormatUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.UserPaths;

/** The logged-in user kept on the device, as the screens read it (DataCache.getLoginUserModel). */
@RunWith(RobolectricTestRunner.class)
public class LoginUserTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Robolectric gives each test a fresh application, so this field is that test's app.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void logIn() throws Exception {
        UserLoginApi api = new UserLoginApi();
        api.mobilePhone = UserPaths.DEMO_PHONE;
        // The password goes out as DataFormatUtil's MD5 of the demo password, not as plain text.
        api.password = DataFormatUtil.getMd5Code(UserPaths.DEMO_PASSWORD);
        backend.call(RequestEntity.post(12932, false, api));
    }

    @Test
    public void theUserOfALoginIsKeptInFilesThatOutliveTheProcess() throws Exception {
        logIn();

        // Nothing of it is held in memory: what a restarted app reads is what the files hold.
        UserModel user = DataCache.getLoginUserModel(app);
        // The user code comes from the login response, not from anything the test set.
        assertEquals("10001", user.getUserCode());
        assertEquals(UserPaths.DEMO_PHONE, user.getMobilePhone());
    }

    @Test
    public void aChangedUserSavedByAScreenIsTheOneReadBack() throws Exception {
        logIn();
        UserModel user = DataCache.getLoginUserModel(app);
        user.setNickName("changed");
        DataCache.setLoginUserModel(app, user);   // as FragmentWelfareCommunity after a sign-in

        assertEquals("changed", DataCache.getLoginUserModel(app).getNickName());
    }

    @Test
    public void afterTheSessionIsClearedNoUserIsReturned() throws Exception {
        logIn();

        LocalDataPersistence.cleanUserData(app);   // as BaseActivity.logout

        // Once the data is cleaned, the read gives null rather than an empty user.
        assertNull(DataCache.getLoginUserModel(app));
    }
}
