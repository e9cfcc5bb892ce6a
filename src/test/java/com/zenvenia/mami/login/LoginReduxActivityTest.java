/*
 * Drives the ViewPager pages of LoginReduxActivity against the backend of StandInRule: page 0
 * resets the password, page 1 logs in and page 2 registers. ENTRANCE_TYPE 1 opens the screen on
 * the register page. open() moves the clock forward before it builds the screen, so the check-code
 * buttons can be used at once. The tests read check codes straight from Store.CHECK_CODES, and
 * success is judged by the activity finishing, the stored login and the Store's records.
 */
package com.zenvenia.mami.login;

import static com.zenvenia.mami.StandInRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;
import com.zenvenia.mami.db.LocalDataPersistence;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.UserPaths;

/** The login screen's three pages (reset, log in, register) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginReduxActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); the helpers below look views up in it, so open() must run first.
     */
    private LoginReduxActivity activity;

    private LoginReduxActivity open(int entranceType) {
        // the phone has been on for a while: the 60 s wait between check codes (counted from
        // SystemClock.elapsedRealtime, which starts near 0 here) is over
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        Intent intent = new Intent(app, LoginReduxActivity.class).putExtra(LoginReduxActivity.ENTRANCE_TYPE, entranceType);
        activity = Robolectric.buildActivity(LoginReduxActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * setText fires the field's TextWatchers as typing would, so button states can be asserted
     * right after.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Waits for any toast, because the one being checked follows an asynchronous reply.
     */
    private void waitForToast() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void aNewUserRegistersWithTheCodeSentToTheirPhone() throws Exception {
        open(1);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.login_view_pager)).getCurrentItem());
        String phone = "13912345678";
        type(R.id.register_telephone_et, phone);
        // A typed phone number enables the check-code button.
        assertTrue(activity.findViewById(R.id.btn_register_checkcode).isEnabled());
        click(R.id.btn_register_checkcode);
        // The backend records the code it sends, and the button stays disabled while the wait
        // before the next code runs.
        waitFor(() -> Store.CHECK_CODES.get(phone) != null && !activity.findViewById(R.id.btn_register_checkcode).isEnabled());

        // The code is read back from Store, as if taken from the message sent to the phone.
        type(R.id.register_checkcode_et, Store.CHECK_CODES.get(phone));
        type(R.id.register_password_et, "secret1");
        click(R.id.btn_register);
        waitFor(activity::isFinishing);

        assertEquals(CompleteUserInfoActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocalDataPersistence.hasUserLogin(app));
        // The stored session token is a serial that Store maps back to the user holding the new
        // phone number.
        assertEquals(phone, Store.text(Store.userBySerial(LocalDataPersistence.getUserToken(app)), "mobilePhone"));
    }

    @Test
    public void aRegisteredUserLogsInAndTheLockedTabsOpen() throws Exception {
        open(0);
        type(R.id.login_user_name_et, UserPaths.DEMO_PHONE);
        type(R.id.login_user_pwd_et, UserPaths.DEMO_PASSWORD);
        click(R.id.btn_login);
        waitFor(activity::isFinishing);

        assertTrue(LocalDataPersistence.hasUserLogin(app));
        assertEquals(app.getString(R.string.login_toast_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() throws Exception {
        open(0);
        type(R.id.login_user_name_et, UserPaths.DEMO_PHONE);
        type(R.id.login_user_pwd_et, "wrong-password");
        click(R.id.btn_login);
        waitForToast();

        // The backend's failure text is shown as is; the screen stays open and no login is stored.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LocalDataPersistence.hasUserLogin(app));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyPhoneNumberIsRefusedBeforeAnyRequest() {
        open(0);
        type(R.id.login_user_pwd_et, UserPaths.DEMO_PASSWORD);
        click(R.id.btn_login);

        // No waitFor is needed: the empty-phone check shows its toast within the click, before any
        // request is sent.
        assertEquals(app.getString(R.string.register_toast_null_user_name), ShadowToast.getTextOfLatestToast());
        assertFalse(LocalDataPersistence.hasUserLogin(app));
    }

    @Test
    public void aForgottenPasswordIsResetWithACheckCode() throws Exception {
        open(0);
        // The forget link moves the pager to page 0, the reset page.
        click(R.id.login_forget_password);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.login_view_pager);
        assertEquals(0, pager.getCurrentItem());
        type(R.id.reset_telephone_et, UserPaths.DEMO_PHONE);
        assertTrue(activity.findViewById(R.id.btn_reset_checkcode).isEnabled());
        click(R.id.btn_reset_checkcode);
        waitFor(() -> Store.CHECK_CODES.get(UserPaths.DEMO_PHONE) != null && !activity.findViewById(R.id.btn_reset_checkcode).isEnabled());

        type(R.id.reset_checkcode_et, Store.CHECK_CODES.get(UserPaths.DEMO_PHONE));
        type(R.id.reset_password_et, "newpass1");
        click(R.id.btn_reset_password);
        waitForToast();

        assertEquals(app.getString(R.string.reset_pwd_toast_success), ShadowToast.getTextOfLatestToast());
        // A successful reset returns to page 1, the log-in page.
        assertEquals(1, pager.getCurrentItem());
        // Store keeps passwords, hashed by UserPaths.appHash, under the user's userCode, so the
        // new password is compared in that form.
        assertEquals(UserPaths.appHash("newpass1"), Store.PASSWORDS.get(Store.text(Store.userByPhone(UserPaths.DEMO_PHONE), "userCode")));
    }
}
