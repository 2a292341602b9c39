package com.raltaria.DeafSchool.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.FileListBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 相应的文件操作类
 */
public class FileUtils {
    /**
     * 测试Log
     */
    @SuppressWarnings("unused")
    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * FILE SIZE
     */
    public static final DecimalFormat FORMAT = new DecimalFormat("####.##");
    /**
     * FORMAT keeps up to two decimals and FORMAT_ONE up to one, with trailing zeros dropped: 12.0
     * → "12", 9.94 → "9.9".
     */
    public static final DecimalFormat FORMAT_ONE = new DecimalFormat("####.#");
    /**
     * Default root path.
     */
    public static final String DEFAULT_ROOT_PATH = "/mnt/download/kuaichuan/";

    /**
     * 截图文件夹路径
     */
    public static final String DEFAULT_SCREENSHOT_PATH = "/mnt/kc_screenshot/";
    /**
     * APK TYPE
     */

    public static final int TYPE_APK = 0x0001;
    /**
     * The type of JPEG
     */
    public static final int TYPE_JPEG = 0x0002;
    /**
     * The type of MP3.
     */
    public static final int TYPE_MP3 = 0x0003;
    /**
     * The type of the mp4.
     */
    public static final int TYPE_MP4 = 0x0004;

    /**
     * Fill in the title and thumbnail of each file info by type.
     *
     * @param ctx          The current context
     * @param fileInfoList The file info list
     *
     * @return The file info list by type.
     */
    public static List<FileListBean> getDetailFileInfos(Context ctx, List<FileListBean> fileInfoList) {
        // If this file info list is available.
        if (fileInfoList != null && fileInfoList.size() > 0) {
            // Update the file info according the file type.
            for (FileListBean info : fileInfoList) {
                // Null entries are skipped. The title is the text after the last '/'. The
                // extension is checked first, so only non-apk entries call getType(), which must
                // then be non-null. Entries of other types get no bitmap.
                if (info != null) {
                    info.setTitle(getFileName(info.getUrl()));
                    if ("apk".equals(getFileType(info.getUrl()))) {
                        info.setBitmap(drawableToBitmap(getApkThumbnail(ctx, info.getUrl())));
                    } else if(info.getType().equals("video")){
                        info.setBitmap(getScreenshotBitmap(ctx, info.getUrl(), TYPE_MP4));
                    }

                }
            }
        }

        // The same list is returned, updated in place. A null or empty list comes back unchanged.
        return fileInfoList;
    }

    /**
     * Returns null for any type other than the four constants. The JPEG, MP3 and MP4 results all
     * pass through extractThumbnail with 100 by 100.
     */
    public static Bitmap getScreenshotBitmap(Context ctx, String filePath, int type) {
        Bitmap bitmap = null;

        switch (type) {
            case TYPE_APK:
                Drawable d = getApkThumbnail(ctx, filePath);
                if (d != null) {
                    bitmap = drawableToBitmap(d);
                } else {
                    // if there has some error when get APK thumbnail, just return
                    // the default bitmap.
                    bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_file_other);
                }
                break;
            case TYPE_JPEG:
                FileInputStream fis = null;
                try {
                    // Only a missing file falls back to the icon. decodeStream returns null for
                    // data it can't decode, and that null is passed on as is.
                    fis = new FileInputStream(new File(filePath));
                    bitmap = BitmapFactory.decodeStream(fis);
                } catch (FileNotFoundException e) {
                    bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_file_omg);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
                bitmap = ScreenshotUtils.extractThumbnail(bitmap, 100, 100);
                break;
            case TYPE_MP3:
                bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_file_video);
                bitmap = ScreenshotUtils.extractThumbnail(bitmap, 100, 100);
                break;
            case TYPE_MP4:
                try {
                    bitmap = ScreenshotUtils.createVideoThumbnail(filePath);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_file_video);
                }
                bitmap = ScreenshotUtils.extractThumbnail(bitmap, 100, 100);
                break;
        }
        return bitmap;
    }


    /**
     * Get file name
     *
     * @param filePath The file path
     *
     * @return The file name.
     */
    public static String getFileName(String filePath) {
        if (filePath != null && !filePath.equals("")) {
            // The text after the last '/'. With no slash, lastIndexOf gives -1 and the whole
            // string is kept. "/a/b.apk" → "b.apk"; null or "" → "".
            return filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        return "";
    }

    /**
     * Get receive file root path.
     */
    public static String getRootDirPath() {
        String strRootPath;
        // Use external storage when mounted, otherwise the default path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            strRootPath = Environment.getExternalStorageDirectory() + "/kuaichuan/";

        } else {
            strRootPath = DEFAULT_ROOT_PATH;
        }

        return strRootPath;
    }

    /**
     * Get screenshot dir path.
     */
    public static String getScreenShotDirPath() {
        String strRootPath;
        // Use external storage when mounted, otherwise the default path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            strRootPath = Environment.getExternalStorageDirectory() + "/kc_screenshot/";

        } else {
            strRootPath = DEFAULT_SCREENSHOT_PATH;
        }

        return strRootPath;
    }

    /**
     * Get file size.
     */
    public static String getFileSize(long fileSize) {
        String mFileSize;
        // Thresholds use integer division: 1023 → "1023B", 1024 → "1KB", 1536 → "1.5KB". MB and GB
        // are truncated to hundredths before formatting: 1572864 * 100 / 1048576 = 150 → "1.5MB".
        // Negative → "0B".
        if (fileSize < 0) {
            mFileSize = "0B";
        } else if (fileSize / 1024 < 1) {
            mFileSize = fileSize + "B";
        } else if (fileSize / 1048576 < 1) {
            float size = (float) fileSize / 1024F;
            mFileSize = FORMAT.format(size) + "KB";
        } else if (fileSize / 1073741824 < 1) {
            float size = (float) (fileSize * 100 / 1048576) / 100F;
            mFileSize = FORMAT.format(size) + "MB";
        } else {
            float size = (float) (fileSize * 100 / 1073741824) / 100F;
            mFileSize = FORMAT.format(size) + "GB";
        }
        return mFileSize;
    }

    /**
     * Get file size with double format.
     *
     */
    public static String getFileSize(double fileSize) {
        // Suffixes are one step larger than in the long overload. Below 1024 the raw double is
        // printed with "kB" (512.0 → "512.0kB"). Below 1048576 it is divided by 1024 with "MB".
        // The last branch ends in "TB".
        String mFileSize;

        if (fileSize < 0) {
            mFileSize = "0B";
        } else if (fileSize / 1024 < 1) {
            mFileSize = fileSize + "kB";
        } else if (fileSize / 1048576 < 1) {
            double size = (double) fileSize / 1024F;
            mFileSize = FORMAT.format(size) + "MB";
        } else if (fileSize / 1073741824 < 1) {
            double size = (double) (fileSize * 100 / 1048576) / 100F;
            mFileSize = FORMAT.format(size) + "GB";
        } else {
            double size = (double) (fileSize * 100 / 1073741824) / 100F;
            mFileSize = FORMAT.format(size) + "TB";
        }
        return mFileSize;

    }

    public static String getFileType(String path) {
        String strType = "";

        // Returns the text after the last dot, without the dot. It returns "" when there is no
        // dot, the dot is at index 0, or length is at most 3. "a/b.apk" → "apk". path must not be
        // null.
        if (path != "" && path.length() > 3) {
            int dot = path.lastIndexOf(".");
            String strPostFix = dot > 0 ? path.substring(dot + 1, path.length()) : "";
            strType = strPostFix;
        }

        return strType;
    }

    /**
     * Get file size as string array , for example : in string array , first
     * element is 9.9 , second element is MB.
     *
     */
    public static String[] getFileSizeArrayStr(long fileSize) {
        String mFileSize;
        // Same thresholds as getFileSize(long), but split into {value, unit} with one decimal:
        // 1536 → {"1.5", "KB"}.
        String[] array = new String[2];
        if (fileSize < 0) {
            mFileSize = "0";
            array[0] = mFileSize;
            array[1] = "B";
        } else if (fileSize / 1024 < 1) {
            mFileSize = FORMAT_ONE.format(fileSize);
            array[0] = mFileSize;
            array[1] = "B";
        } else if (fileSize / 1048576 < 1) {
            float size = (float) fileSize / 1024F;
            mFileSize = FORMAT_ONE.format(size);
            array[0] = mFileSize;
            array[1] = "KB";
        } else if (fileSize / 1073741824 < 1) {
            float size = (float) (fileSize * 100 / 1048576) / 100F;
            mFileSize = FORMAT_ONE.format(size);
            array[0] = mFileSize;
            array[1] = "MB";
        } else {
            float size = (float) (fileSize * 100 / 1073741824) / 100F;
            mFileSize = FORMAT_ONE.format(size);
            array[0] = mFileSize;
            array[1] = "GB";
        }
        return array;
    }

    public static String[] getTimeByArrayStr(long time) {
        String mTime;
        String[] array = new String[2];
        // Input is in milliseconds. Under 60000 gives whole seconds, truncated: 59059 → {"59",
        // "秒"}. Under 3600000 gives minutes: 90000 → {"1.5", "分"}. Above that, hours: 5400000 →
        // {"1.5", "时"}. Negative → "0".
        if (time < 0) {
            mTime = "0";
            array[0] = mTime;
            array[1] = "秒";
        } else if (time/ 60000F < 1) {
            mTime = String.valueOf(time/1000);
            array[0] = mTime;
            array[1] = "秒";
        } else if (time / (3600 * 1000F) < 1) {
            float time_minute =  time / 60000F;
            String time_str = FORMAT_ONE.format(time_minute);
            array[0] = time_str;
            array[1] = "分";
        } else {
            float time_hour = time / (float) (3600000);
            String time_str = FORMAT_ONE.format(time_hour);
            array[0] = time_str;
            array[1] = "时";
        }
        return array;
    }
    /**
     * Get the APK file thumbnail.
     *
     * @param ctx      The current context
     * @param apk_path The apk path value.
     *
     * @return The drawable object.
     */
    public static Drawable getApkThumbnail(Context ctx, String apk_path) {
        // Returns null when ctx is null or when anything throws, including an archive that can't
        // be parsed. sourceDir and publicSourceDir point at the file so loadIcon can read the icon
        // from an APK that is not installed.
        Drawable d = null;
        if (ctx != null) {
            try {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(apk_path,
                        PackageManager.GET_ACTIVITIES);
                ApplicationInfo appInfo = info.applicationInfo;
                appInfo.sourceDir = apk_path;
                appInfo.publicSourceDir = apk_path;
                if (appInfo != null) {
                    d = appInfo.loadIcon(pm);
                }
            } catch (Exception e) {
            }
        }

        return d;
    }

    /**
     * Return audio files's picture as Bitmap.
     *
     * @param filePath Audio file path
     *
     * @return The bitmap of id3 info.
     */
    public static Bitmap createAlbumArt(final String filePath) {
        // Returns null on any error. A file with no embedded picture also ends in the catch. The
        // retriever is always released in finally.
        Bitmap retBitmap = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        try {
            mmr.setDataSource(filePath);
            byte[] data = mmr.getEmbeddedPicture();
            retBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retBitmap;

    }

    /**
     * Drawable to Bitmap.
     *
     * @param drawable The drawable.
     *
     * @return The bitmap what has been convert from drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // The bitmap takes the drawable's intrinsic size, so drawables without one (-1) make
        // createBitmap throw. Opaque drawables use RGB_565, others ARGB_8888 to keep alpha.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Bitmap to byte array. Be noticed the image type is PNG.
     *
     * @param bitmap The bitmap.
     *
     * @return The byte array what has been convert from bitmap.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
    }

    /**
     * Bitmap to sdcard, and return result with boolean.
     *
     * @param bm        The bitmap.
     * @param resPath   The source path in sdcard.
     *
     * @return if has been done successfully , will return true.
     */
    public static boolean bitmapToSDCard(Bitmap bm, String resPath) {

        // Returns false for a null bitmap or any write failure. An existing file at resPath is
        // overwritten, and the parent directory must already exist.
        boolean result = false;
        if (bm != null) {


            File resFile = new File(resPath);
            FileOutputStream bmpOut = null;
            try {
                // write the bitmap to out stream , and set the image'type
                bmpOut = new FileOutputStream(resFile);
                bm.compress(Bitmap.CompressFormat.PNG, 100, bmpOut);
                bmpOut.close();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bmpOut != null) {
                    try {
                        bmpOut.close();
                    } catch (IOException e) {
                    }
                }
            }

        }

        return result;
    }

    /**
     * Compress the bitmap with a specified option.
     *
     * @param image      The image profile.
     * @param targetSize The image target size.
     *
     * @return The compress result.
     */
    public static Bitmap compressBitmap(Bitmap image, int targetSize) {
        // Starts from a PNG encode. While the size in whole KB is at least targetSize, it
        // re-encodes as JPEG at quality 98, 96, … down to 2. With targetSize 100 it stops once
        // under 100 KB. The decoded result keeps pixel size but loses alpha once JPEG is used.
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Set option step.
            int option = 98;
            // Loop to compress.

            while (baos.toByteArray().length / 1024 >= targetSize && option > 0) {
                // Clear out array.
                baos.reset();
                // compress the bitmap with option.
                image.compress(Bitmap.CompressFormat.JPEG, option, baos);
                // Decrease the option with two.
                option -= 2;
            }
        } catch (Exception e) {
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Compress the bitmap with a specified option to special file path.
     *
     * @param srcImage   The image profile.
     * @param targetSize The image target size.
     * @param targetPath The target file path.
     *
     * @return The compress result.
     */
    public static boolean compressBitmap(Bitmap srcImage, int targetSize, String targetPath) {
        // Same loop, starting from JPEG 100. Writes to targetPath and creates the file if missing.
        // srcImage is recycled after a successful write, so callers must not use it afterwards.
        boolean result = false;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            srcImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Set option step.
            int option = 98;
            // Loop to compress.
            while (baos.toByteArray().length / 1024 >= targetSize && option > 0) {
                // Clear out array.
                baos.reset();
                // compress the bitmap with option.
                srcImage.compress(Bitmap.CompressFormat.JPEG, option, baos);
                // Decrease the option with two.
                option -= 2;
            }
            byte[] bitmapByte = baos.toByteArray(); // 由ByteArrayOutputStream生成字节数组

            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            try {
                fos.write(bitmapByte);
            } catch (IOException e) {
                fos.close();
                throw e;
            }
            // true once the bytes are written, even if a later close fails.
            result = true;
            try {
                fos.close();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!srcImage.isRecycled()) {
                srcImage.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get the file list count.
     *
     * @return The file list count.
     */
    public static int getReceiveFileCount() {
        int intCount = 0;
        // Counts regular files under getRootDirPath(), recursing into subdirectories. Directories
        // themselves are not counted.
        File rootFile = new File(FileUtils.getRootDirPath());

        if (rootFile != null) {
            intCount = FileUtils.getFileCount(rootFile);
        }
        return intCount;
    }

    /**
     * Get file count from file.
     *
     * @param rootFile
     *
     */
    public static int getFileCount(File rootFile) {
        int intCount = 0;

        if (rootFile == null || !rootFile.exists())
            return intCount;

        // rootFile must be a directory, since listFiles returns null for a plain file.
        for (File file : rootFile.listFiles()) {
            if (file.isDirectory()) {
                intCount += getFileCount(file);
            } else {
                intCount++;
            }
        }
        return intCount;
    }

    /**
     * Get the file list total length.
     *
     * @return The file list total lengthe.
     */
    public static String getReceiveFileListTotalLength() {
        long length = 0;
        // Total bytes under the receive root, formatted by getFileSize(long).
        File rootFile = new File(FileUtils.getRootDirPath());

        if (rootFile != null) {
            length = FileUtils.getFileLength(rootFile);
        }

        return getFileSize(length);
    }

    /**
     * Get file length.
     *
     * @param rootFile
     */
    public static long getFileLength(File rootFile) {
        long fileLength = 0;

        if (rootFile == null || !rootFile.exists()) {
            return fileLength;
        }

        for (File file : rootFile.listFiles()) {
            if (file.isDirectory()) {
                fileLength += getFileLength(file);
            } else {
                fileLength += file.length();
            }
        }
        return fileLength;
    }

    public static boolean isExistScreenShot(String fileName){
        // No separator is added because getScreenShotDirPath() already ends with '/'.
        File file = new File(getScreenShotDirPath() + fileName);

        if(file.exists()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Expected: 59000 → {"59", "秒"}, 59059 → {"59", "秒"}, 5900000 → 98.33 minutes → {"98.3", "分"}.
     */
    public static void main(String[] args){
        System.out.println("Test getTimeByArrayStr(59 * 1000)----->>>" + getTimeByArrayStr(59 * 1000)[0] + " , " + getTimeByArrayStr(59 * 1000)[1]);
        System.out.println("Test getTimeByArrayStr(59 * 1000)----->>>" + getTimeByArrayStr(59 * 1000 +59)[0] + " , " + getTimeByArrayStr(59 * 1000 +59)[1]);
        System.out.println("Test getTimeByArrayStr(59 * 1000)----->>>" + getTimeByArrayStr(59 * 100000)[0] + " , " + getTimeByArrayStr(59 * 100000)[1]);
    }
}
