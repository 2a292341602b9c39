package com.raltaria.DeafSchool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyUtils {

    /**
     * Writes the image as a PNG into the shared Pictures folder and has the media scanner add it
     * to the gallery; nothing is saved when the folder can't be written.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".png");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** A copy of the array without the entry at index. */
    public static String[] deleteString(String[] array, int index) {
        List<String> list = new ArrayList<>(Arrays.asList(array));
        list.remove(index);
        return list.toArray(new String[0]);
    }

    public static Integer[] deleteInt(Integer[] array, int index) {
        List<Integer> list = new ArrayList<>(Arrays.asList(array));
        list.remove(index);
        return list.toArray(new Integer[0]);
    }
}
