/*
 * Runs the whole app under Robolectric in a single test. It starts the mock server, can log a seed
 * account in, resolves the launcher activity through the package manager and brings it up with
 * setup. It then pumps the main looper for about three seconds so queued work and server replies
 * are handled. Finally it prints the visible texts of the window and of any showing dialog, and
 * renders both into one PNG.
 */
package com.raltaria.DeafSchool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import deafschool.server.MockServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (mvn -q test -Dtest=AppLauncher): starts the server replacement (unless
 * -Ddeafschool.api / -Ddeafschool.api2 point at one), launches the manifest's launcher activity
 * as a phone would, lets the main looper settle, prints the texts that show and writes a PNG of
 * the window to target/screenshots/launcher.png. -Duser=teacher (a seed account) logs in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MockServer.startForApp();
        // Prints whatever the deafschool.api property holds after startForApp, which is the
        // address the app will call.
        System.out.println("server: " + System.getProperty("deafschool.api"));
        if (System.getProperty("user") != null) {
            AppTestBase.loginAs(System.getProperty("user"));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first launcher activity resolved is the one used. When none is declared, get(0)
        // throws.
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the intent point at the chosen activity. setup runs create, start,
        // postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(RuntimeEnvironment.getApplication(), cls.getName())).setup().get();
        // 100 rounds of idling with 30 ms sleeps, about 3 seconds, let background threads post
        // their results and the main looper run them. A single idle would miss replies that arrive
        // later.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Only the latest dialog is drawn: the screen is dimmed first, then the dialog is centred
        // over it. Its window is not part of the activity's decor view, so it needs its own draw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            printTexts(dialogRoot);
            // A black layer at alpha 120 out of 255 imitates the dimming behind a dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screenshots/launcher.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Views that are hidden or off screen are skipped along with all their children, so only
        // texts a user could see are printed.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
