/*
 * Covers logging in. MainActivity prompts when no login is saved and leads to LoginActivity.
 * LoginActivity handles right, wrong and empty input. A saved login skips the prompt, the "exit"
 * extra produces a message, and a failed request is handled through MyObserver. logIn only fills
 * the fields and clicks, so each test waits for the resulting toast itself.
 */
package com.raltaria.DeafSchool.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.LoginBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.mine.act.LoginActivity;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.SP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginTest extends AppTestBase {

    /**
     * Reads the message TextView that the platform AlertDialog layout uses for its message.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startWithoutSavedLoginAsksToLogIn() {
        // The prompt is the latest dialog once MainActivity is set up. Clicking its positive
        // button and idling lets the click's work run, after which the recorded launch is
        // LoginActivity.
        MainActivity main = start(MainActivity.class);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还未登录,请先登录", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Each call starts a fresh LoginActivity and returns without waiting for any reply.
     */
    private LoginActivity logIn(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_userName)).setText(user);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void logInSavesTheLoginAndOpensMain() {
        LoginActivity login = logIn("teacher", "123456");
        waitForToast("登录成功");
        assertTrue(SP.isLogin(login));
        // Clears the in-memory login, so the checks below read it back through getLogin instead of
        // reusing the object stored during log-in.
        UserLoginInfo.setLogin(null);
        assertEquals("1", UserLoginInfo.getLogin(login).getUser_id());
        assertEquals("1", UserLoginInfo.getLogin(login).getM_leader());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInIsRefusedForAWrongPasswordOrEmptyFields() {
        // A wrong password saves no login and starts no screen. Because waitForToast resets
        // toasts, each later wait needs its own new toast, and each logIn call starts another
        // LoginActivity.
        LoginActivity login = logIn("teacher", "wrong");
        waitForToast("用户名或密码错误");
        assertFalse(SP.isLogin(login));
        assertNull(nextStarted(login));

        logIn("", "123456");
        waitForToast("请您输入用户名");
        logIn("student", "");
        waitForToast("请您输入您的密码");
    }

    @Test
    public void startWithSavedLoginShowsTheTabs() {
        loginAs("student");
        MainActivity main = start(MainActivity.class);
        // Only the login prompt's dialog type is ruled out. Another kind of dialog, or none at
        // all, passes, because instanceof on null is false.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertNotNull(((ViewPager) main.findViewById(R.id.main_pager)).getAdapter());
    }

    @Test
    public void loggedInElsewhereIsTold() {
        // Started with "exit"=1, the screen shows the logged-in-elsewhere message as a dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("exit", 1);
        start(LoginActivity.class, intent);
        assertEquals("检测到您的账号在别处登录，请重新登录", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void httpErrorShowsNetworkErrorAndHidesLoading() {
        // Shows the loading dialog first, then sends a body that is not JSON straight through
        // RestApi, with the test expecting the error path. onNext does nothing because only
        // MyObserver's error handling is under test: the toast and the dismissed loading dialog.
        LoginActivity login = start(LoginActivity.class);
        login.setLoading(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        RestApi.get().sendLogin("not json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<LoginBean>(login) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                    }
                });
        waitForToast("网络错误！");
        waitUntil(() -> !loading.isShowing());
    }
}
