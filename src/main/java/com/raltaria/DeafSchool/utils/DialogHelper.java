/*
 * Shows two alert dialogs that both end by sending the user to LoginActivity: a login prompt that
 * cannot be dismissed, and a logout confirmation. Confirming logout also disconnects the RongIM
 * session and clears stored preferences through SP before the login screen opens.
 */
package com.raltaria.DeafSchool.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.raltaria.DeafSchool.feature.mine.act.LoginActivity;

import io.rong.imkit.RongIM;

public class DialogHelper {
    public static void login(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("您还未登录,请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK empties the current task, so LoginActivity is
                        // left alone and back cannot return to the screens behind the prompt;
                        // NEW_TASK also lets a non-activity context start it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
        // With cancel disabled, the only way to close the prompt is the login button.
        builder.setCancelable(false);
        builder.show();
    }

    public static void exit(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("确认退出登录?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        RongIM.getInstance().disconnect();
                        final Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Stored data is cleared before startActivity, so the login screen starts
                        // without the old session's saved values.
                        SP.clear(context);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }
}
