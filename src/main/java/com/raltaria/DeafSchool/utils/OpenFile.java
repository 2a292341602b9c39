/*
 * Builds ACTION_VIEW intents for a local file, with one fixed MIME type for each kind of document.
 * Every public method hands off to view, which turns the file into a content URI of the app's
 * FileProvider and lets the receiving app read it. The caller still has to start the intent. The
 * file must lie under a path the provider shares, or getUriForFile throws.
 */
package com.raltaria.DeafSchool.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.raltaria.DeafSchool.App;

import java.io.File;

/**
 * Intents that show a downloaded file in an app for its kind; the file is handed on through the
 * app's FileProvider.
 */
public class OpenFile {

    public static Intent getImageFileIntent(Context context, File file) {
        return view(context, file, "image/*");
    }

    /**
     * Unlike the other methods it takes no Context and uses the one returned by App.getContext.
     */
    public static Intent getHtmlFileIntent(File file) {
        return view(App.getContext(), file, "text/html");
    }

    public static Intent getZipFileIntent(Context context, File file) {
        return view(context, file, "application/zip");
    }

    public static Intent getApkFileIntent(Context context, File file) {
        return view(context, file, "application/vnd.android.package-archive");
    }

    public static Intent getAudioFileIntent(Context context, File file) {
        return view(context, file, "audio/*");
    }

    public static Intent getVideoFileIntent(Context context, File file) {
        return view(context, file, "video/*");
    }

    public static Intent getTextFileIntent(Context context, File file) {
        return view(context, file, "text/plain");
    }

    public static Intent getPdfFileIntent(Context context, File file) {
        return view(context, file, "application/pdf");
    }

    public static Intent getWordFileIntent(Context context, File file) {
        return view(context, file, "application/msword");
    }

    public static Intent getExcelFileIntent(Context context, File file) {
        return view(context, file, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(Context context, File file) {
        return view(context, file, "application/vnd.ms-powerpoint");
    }

    private static Intent view(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider", so package a.b gives
        // a.b.fileprovider. It has to match the authority the provider is registered under.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), type);
        // Without this flag the viewer could not open the content URI, because the file itself is
        // not exposed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
