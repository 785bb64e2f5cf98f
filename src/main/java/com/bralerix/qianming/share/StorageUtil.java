/*
 * Resolves the app's storage folders by type name and cleans some of them. Each public getter
 * passes a subfolder name to getStorageDirectory, which prefers <external
 * storage>/zitiguanjia/<type> when external storage is mounted and the write permission is
 * granted, and otherwise falls back to a subfolder of the app cache directory. The external folder
 * is created on demand, so resolving a type can create it. cleanCache resolves the lottery and
 * share folders the same way and then removes them recursively with deleteDir; analyse reports
 * free space in whole megabytes.
 */
package com.bralerix.qianming.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class StorageUtil {

    private static final String CACHE_DIR_NAME = "font-resources";

    private static final String STORAGE_DIR_NAME = "zitiguanjia";

    /**
     * Nested under CACHE_DIR_NAME, so the image cache sits inside the font resource folder and is
     * removed along with it if that folder is deleted.
     */
    private static final String IMAGECACHE_DIR_NAME = "font-resources/font-images";

    private static final String API_DIR_NAME = "font-api-resources";

    private static final String LOTTERY_DIR_NAME = "lottery";

    private static final String SHARE_DIR_NAME = "share";

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private StorageUtil() {

    }

    public static void cleanCache(Context context) {
        // Only the currently resolved location is cleaned: if external storage is usable, files
        // left earlier in the cache-dir fallback stay, and the reverse.
        File dir = StorageUtil.getLotteryDirectory(context);
        deleteDir(dir);
        File shareDir = StorageUtil.getShareDirectory(context);
        deleteDir(shareDir);
    }

    /**
     * 存储字体资源的缓存
     *
     * @param context
     *            程序的上下文
     * @return 存储文件的目录
     */
    public static File getCacheDirectory(Context context) {
        return getStorageDirectory(context, CACHE_DIR_NAME);
    }

    /**
     * 存储API请求返回结果的缓存
     *
     * @param context
     *            程序的上下文
     * @return 存储文件的目录
     */
    public static File getAPICacheDirectory(Context context) {
        return getStorageDirectory(context, API_DIR_NAME);
    }

    /**
     * 存储老版本的数据
     *
     * @param context
     *            程序的上下文
     * @return 存储文件的目录
     */
    @Deprecated
    public static File getOldCacheDirectory(Context context) {
        return getStorageDirectory(context, "cache");
    }

    /**
     * 存储图片缓存的目录
     *
     * @param context
     *            程序的上下文
     * @return 存储文件的目录
     */
    public static File getImageCacheDirectory(Context context) {
        return getStorageDirectory(context, IMAGECACHE_DIR_NAME);
    }

    /**
     * 存储抽奖获取到的图片
     * 
     * @param context
     *            程序的上下文
     * @return 存储文件的目录
     */
    public static File getLotteryDirectory(Context context) {
        return getStorageDirectory(context, LOTTERY_DIR_NAME);
    }

    /**
     * 存储分享的图片
     * 
     * @param context
     *            程序的上下文
     * @return 存储文件的目录
     */
    public static File getShareDirectory(Context context) {
        return getStorageDirectory(context, SHARE_DIR_NAME);
    }

    /**
     * 获取公共图片目录，不存在时创建
     *
     * @return 存储文件的目录
     */
    public static File getPublicPictureStorage() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!folder.exists()) {
            // The mkdirs result is not checked, so the folder is returned even when it could not
            // be created.
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * 获取程序的存储目录，可能是SDCard或者内存
     *
     * @param context 程序的上下文
     * @param type    存储的目录类型
     * @return 存储文件的目录
     */
    private static File getStorageDirectory(Context context, String type) {
        File appCacheDir = null;
        // The external location needs both checks: a mounted card without the permission, or the
        // permission without a mounted card, both skip it.
        if (isExternalStorageWritable() && hasExternalStoragePermission(context)) {
            // getExternalTypeDir returns null when mkdirs fails, which sends control to the
            // cache-dir fallback below.
            appCacheDir = getExternalTypeDir(type);
        }
        // When the external folder cannot be made, each type falls back to its own subfolder of
        // the app cache directory (not made here), so cleanCache removes only its own folders.
        if (appCacheDir == null && context.getCacheDir() != null) {
            appCacheDir = new File(context.getCacheDir(), type);
        }
        if (appCacheDir == null) {
            // Reached only when getCacheDir returns null; for example, type "share" becomes
            // "/data/data/<package>/share/".
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/" + type + "/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * 获取正确的存储文件目录，根据不同的子级目录
     *
     * @param type 子级目录
     * @return 存储文件的目录
     */
    private static File getExternalTypeDir(String type) {
        File appPictureDir = null;
        File appCacheDir = new File(new File(Environment.getExternalStorageDirectory(), STORAGE_DIR_NAME), type);
        if (!appCacheDir.exists()) {
            // The .nomedia marker is written only when this call creates the folder; a folder that
            // already exists is returned without adding one.
            if (appCacheDir.mkdirs()) {
                appPictureDir = appCacheDir;
                try {
                    // A .nomedia file tells the media scanner to skip the folder, so cached images
                    // stay out of the gallery.
                    new File(appCacheDir, ".nomedia").createNewFile();
                } catch (IOException e) {
                    // do nothing
                }
            }
        } else {
            appPictureDir = appCacheDir;
        }
        return appPictureDir;
    }

    /**
     * 检查程序是否有读写SDCard的权限
     *
     * @param context 程序的上下文对象
     * @return 是否有这样的权限
     */
    private static boolean hasExternalStoragePermission(Context context) {
        if (context == null) {
            Log.e("ss", "");
        }
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断外部存储器是否可写
     *
     * @return 是否可写
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; a read-only mount (MEDIA_MOUNTED_READ_ONLY)
        // returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 获取文件剩余的空间大小
     * 
     * @param appInternalFile 要检查的文件
     * @return 剩余空间大小，单位 M
     */
    public static long analyse(File appInternalFile) {
        long freeSpace;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            // File.getFreeSpace reports unallocated bytes on the partition, not only the bytes
            // available to this app.
            freeSpace = appInternalFile.getFreeSpace();
            freeSpace = byteTransform(freeSpace);
        } else {
            // Api8以下才进行如下计算
            if (!appInternalFile.exists()) {
                freeSpace = 0;
            } else {
                StatFs statFs = new StatFs(appInternalFile.getPath());
                // The block size is cast to long before multiplying so a large card does not
                // overflow int arithmetic.
                freeSpace = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
                freeSpace = byteTransform(freeSpace);
            }
        }

        return freeSpace;
    }

    private static long byteTransform(long byteTransform) {
        long B_MB = 1048576L;
        // Integer division truncates, so 1,572,864 bytes (1.5 MB) gives 1, and anything under
        // 1,048,576 bytes gives 0.
        return byteTransform / B_MB;
    }

    private static void deleteDir(File dir) {
        try {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                // Recursion is depth-first: children are emptied before their parent is checked.
                File[] files = dir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            deleteDir(file);
                        }
                    }

                    // The directory is re-listed and deleted only if it is now empty, so a child
                    // that could not be removed keeps its parents in place.
                    if (dir.listFiles().length == 0) {
                        dir.delete();
                    }
                }
             else if (dir != null && dir.isFile()) {
                dir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
