package com.raltaria.DeafSchool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.bean.LoginBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.SP;

import deafschool.server.MockServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Tests drive the app's own screens against the server replacement, started in-process and reset
 * to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        MockServer.startForApp();
        // ButterKnife's @OnClick ignores clicks until a runnable on the main looper turns them on
        // again; a test that ends before it runs would leave every later click ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        SP.clear(RuntimeEnvironment.getApplication());
        UserLoginInfo.setLogin(null);
    }

    /** Destroys the screens a test started, so none of them hears a later test's events. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        STARTED.clear();
    }

    /** Logs in as a seed account (password 123456) the way LoginActivity saves a good log-in. */
    protected static void loginAs(String username) {
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00001");
        Map<String, String> data = new HashMap<>();
        data.put("username", username);
        data.put("password", "123456");
        map.put("data", data);
        LoginBean bean = RestApi.get().sendLogin(new Gson().toJson(map)).toBlocking().first();
        SP.saveLogin(RuntimeEnvironment.getApplication());
        UserLoginInfo.saveUserInfo(bean, RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as replies arrive from other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast with the given text; once seen it is forgotten, so the next wait needs a new one. */
    protected static void waitForToast(String text) {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("expected toast \"" + text + "\", latest: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        ShadowToast.reset();
    }

    /** The activity that the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses Enter in a field, as the search and send boxes expect. */
    protected static void pressEnter(EditText field) {
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Expands a group of an expandable list and returns the row of one of its children. */
    protected static View childRow(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.setSelection(flat);
        idle();
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** The view of the main screen's tab with the given title, once that tab is shown. */
    protected static View tab(MainActivity main, String title) {
        ViewPager pager = main.findViewById(R.id.main_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
                idle();
                return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Brings a started screen back to the front (paused and resumed), as when the screen above it closes. */
    protected static void resume(Activity activity) {
        for (ActivityController<?> controller : STARTED) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        idle();
    }

    /** Picks the screen's toolbar menu item. */
    protected static void menu(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Sets the time picker the screen shows to "yyyy-MM-dd HH:mm" and presses 确定. */
    protected static void pickTime(String time) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup row = (ViewGroup) shadowOf(dialog).getView();
        String[] parts = time.split("[- :]");
        for (int i = 0; i < parts.length; i++) {
            ((NumberPicker) row.getChildAt(i)).setValue(Integer.parseInt(parts[i]));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
