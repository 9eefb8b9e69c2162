/*
 * Covers login against the test server. A registered user's name, uid and starting integral must
 * end up in the userData preferences. Bad input must be refused with toasts and leave no stored
 * state. When the network fails, each loading dialog must close and a failure toast must appear.
 */
package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.amwtuk.aclprofessional.Activity.PersonalActivity;
import com.example.amwtuk.aclprofessional.Activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    @Test
    public void registeredUserLogsInAndIsStored() throws Exception {
        String name = registerAndLogin();
        SharedPreferences user = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userData", Context.MODE_PRIVATE);
        assertEquals(name, user.getString("name", ""));
        assertFalse(user.getString("uid", "").isEmpty());
        // A new account's integral must read 100 right after login; the default of 0 would mean it
        // was never stored.
        assertEquals(100, user.getInt("integral", 0));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        String name = registerAndLogin();
        // Deleting the stored login file makes the later absence check prove that the wrong
        // password wrote nothing.
        loginState().delete();
        PersonalActivity login = start(PersonalActivity.class);
        click(login, R.id.land);
        waitForToast("帐号/密码不能为空");
        // With only the name typed, the empty password still triggers the empty-field toast.
        type(login, R.id.accounts, name);
        click(login, R.id.land);
        waitForToast("帐号/密码不能为空");
        type(login, R.id.password, "wrong");
        click(login, R.id.land);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(loginState().exists());
        click(login, R.id.personal_register);
        nextStarted(login, RegisterActivity.class);
    }

    @Test
    public void loadingDialogsCloseAndTellOfANetworkFailure() throws Exception {
        // With a null body, every request's connection is closed without an answer, so login,
        // register and the prize tab all hit the failure path.
        answering(null, () -> {
            PersonalActivity login = start(PersonalActivity.class);
            type(login, R.id.accounts, "someone");
            type(login, R.id.password, "secret");
            click(login, R.id.land);
            closedOnTheFailure();
            RegisterActivity register = start(RegisterActivity.class);
            type(register, R.id.register_accounts, "someone");
            type(register, R.id.register_password, "secret");
            type(register, R.id.register_passwords, "secret");
            click(register, R.id.register);
            closedOnTheFailure();
            MainActivity main = start(MainActivity.class);
            click(main, R.id.prize_tv);
            closedOnTheFailure();
        });
    }

    private static void closedOnTheFailure() throws Exception {
        waitForToast("网络连接失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
