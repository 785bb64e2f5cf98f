/*
 * Parent activity that gives each instance its own xUtils download client and afinal request
 * client for subclasses to use.
 */
package com.bralerix.qianming.activity;

import android.app.Activity;

import com.lidroid.xutils.HttpUtils;

import net.tsz.afinal.FinalHttp;

/** 旧版界面的基类：共用的下载（xUtils）和请求（afinal）客户端 */
public class BaseActivity extends Activity {
    protected HttpUtils httpUtils = new HttpUtils();
    protected FinalHttp finalHttp = new FinalHttp();
}
