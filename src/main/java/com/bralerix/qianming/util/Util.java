/*
 * Helpers for installed apps and local font files. isInstall scans the package-name list built by
 * getAppInfos, startApplication opens an app through its launch intent, and getFiles lists the
 * names of files in the font folder on external storage.
 */
package com.bralerix.qianming.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Util {
    /**
     * 判断包名对应的程序是否安装
     * @param packageName
     * @param context
     * @return
     * */
    public static boolean isInstall(String packageName,Context context){
        // Linear scan; packageName must be non-null because equals is called on it, and it returns
        // false for an empty list.
        boolean installed = false;
        List<String> packNames = getAppInfos(context);
        for (String string : packNames) {
            if(packageName.equals(string)){
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * 跳转到指定包名的程序
     * @param packName
     * @param context
     */
    public static void startApplication(String packName,Context context){
        PackageManager packageManager = context.getApplicationContext().getPackageManager();  
        try {
            // GET_ACTIVITIES fills packageInfo.activities; without that flag the array would not
            // be populated and the check below would always fail.
            PackageInfo packageInfo = packageManager.getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            // The package's launcher entry, not just its first declared activity.
            Intent intent = packageManager.getLaunchIntentForPackage(packName);
            // Launching needs both at least one declared activity and a non-null launch intent;
            // otherwise the user only gets a Toast.
            if(activities != null && activities.length > 0 && intent != null){
                context.startActivity(intent);
            }else{
                Toast.makeText(context.getApplicationContext(), "无法开启当前应用", Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "无法找到当前应用", Toast.LENGTH_SHORT).show();

        }  
    }    
    
    /**
     * 获取手机所有已安装应用的包名
     * */
    public static List<String> getAppInfos(Context context){
        PackageManager pm = context.getPackageManager();
        List<String> packageNameList = new ArrayList<String>();
        // Flag 0 requests basic package info, which is enough because only packageName is read.
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        for (PackageInfo packinfo : packinfos) { 
            packageNameList.add(packinfo.packageName);
        }
        return packageNameList;
    }
    
    /**
     * 获取font目录下的文件名
     * @return List
     * */
    public static List<String> getFiles(){
	    File fontDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/font");
        // listFiles returns null when the folder is missing, is not a directory or cannot be read,
        // which the check below turns into an empty list.
        File[] files = fontDir.listFiles();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> list = new ArrayList<String>();
		// 目录不存在或无法读取
		if (files == null) {
			return list;
		}
		// 按最后修改时间排序
		Arrays.sort(files, new LastModifiedFileComparator());

		// Only the bare names are returned, in the order left by LastModifiedFileComparator;
		// callers must add the folder path to open a file.
		for (int i = 0; i < files.length; i++) {
			File obj = files[i];
			list.add(obj.getName());
		}
        return list;
    }

}
