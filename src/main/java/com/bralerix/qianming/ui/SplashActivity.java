/*
 * Shows a splash screen and, after DELAYMILLIS, picks one of two paths from
 * SharedPreferHelper.isFirstInstall. One path is an SDK splash ad in a SplashView that is given
 * the MainActivity intent; its close callback finishes this activity. The other is a full-screen
 * image that moves to MainActivity after 3 seconds. Tapping that image downloads an APK into
 * FontConstants.saveDir and then opens the package installer on the file. showSplashAd saves true
 * through saveFirstInstall, the same preference whose reading chooses the path.
 */
package com.bralerix.qianming.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralerix.qianming.FontConstants;
import com.bralerix.qianming.R;
import com.bralerix.qianming.module.FontResultCallBack;
import com.bralerix.qianming.ui.base.BaseActivity;
import com.bralerix.qianming.utils.ChannelUtil;
import com.bralerix.qianming.utils.MainHandler;
import com.bralerix.qianming.utils.NotificationBuilder;
import com.bralerix.qianming.utils.SharedPreferHelper;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.xinmei365.fontsdk.FontCenter;
import com.zhy.http.okhttp.request.OkHttpRequest;

import fda.jkl.iew.os.OffersManager;
import fda.jkl.iew.st.SplashView;
import fda.jkl.iew.st.SpotDialogListener;
import fda.jkl.iew.st.SpotManager;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getName();
    /**
     * The wait in milliseconds before the splash path is chosen.
     */
    private final int DELAYMILLIS = 1000;
    private ImageView iv_Ad;
    private RelativeLayout relativeLayout;
    private View logo_Layout;
    private SplashView splashView;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics, the offers SDK and the font engine are set up before any layout. Only a
        // NullPointerException is caught; it is logged together with the FontCenter instance, and
        // startup goes on.
        try {
            ChannelUtil.umengConfig(this);
            MobclickAgent.updateOnlineConfig(this);
            OffersManager.getInstance(this).onAppLaunch();
            FontCenter.getInstance().init();
        }catch (NullPointerException e){
            e.printStackTrace();
            Log.d(TAG, FontCenter.getInstance()+"@@");
        }
        setContentView(R.layout.activity_splash);
        iv_Ad = (ImageView) findViewById(R.id.iv_splash_ad);
        relativeLayout = (RelativeLayout) this.findViewById(R.id.splash_bg_layout);
        logo_Layout = findViewById(R.id.splash_logo_layout);
        // This calls the private no-argument helper below, not Activity.startActivity(Intent).
        startActivity();

    }

    private void startActivity() {
        MainHandler.post2Main(new Runnable() {
            @Override
            public void run() {
                if (SharedPreferHelper.isFirstInstall()){
                    addYouMiSplashAd(SplashActivity.this);
                }else {
                    showSplashAd();
                }
            }
        },DELAYMILLIS);
    }

    /**
     * 添加有米开屏广告
     */
    private void addYouMiSplashAd(Context context) {
        // The SDK view is given the MainActivity intent, so this class never starts MainActivity
        // on this path. It is added above the logo layout and fills the rest of the background
        // layout.
        splashView = new SplashView(this, null);
        splashView.setShowReciprocal(true);
        splashView.hideCloseBtn(true);
        Intent intent = new Intent(this, MainActivity.class);
        splashView.setIntent(intent);
        splashView.setIsJumpTargetWhenFail(true);
        View splash = splashView.getSplashView();
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT); // 这里定义高度
        rllp.addRule(RelativeLayout.ABOVE, R.id.splash_logo_layout);
        relativeLayout.addView(splash, rllp);
        SpotManager.getInstance(context).showSplashSpotAds(context, splashView, new SpotDialogListener() {
            @Override
            public void onShowSuccess() {
                Log.i(TAG, "开屏展示成功");
                MobclickAgent.onEvent(SplashActivity.this,"spash-youmi-ads","开屏展示成功");
                // The background layout is shown and faded in only when the ad displays
                // successfully.
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this,R.anim.pic_enter_anim_alpha));
            }

            @Override
            public void onShowFailed() {
                Log.i(TAG, "开屏展示失败");
                MobclickAgent.onEvent(SplashActivity.this,"spash-youmi-ads","开屏展示失败");
            }

            @Override
            public void onSpotClosed() {
                Log.i(TAG, "开屏被关闭");
                MobclickAgent.onEvent(SplashActivity.this,"spash-youmi-ads","开屏被关闭");
                // Closing the ad finishes the splash; the SplashView's intent, not this class,
                // leads to MainActivity.
                finish();
            }

            @Override
            public void onSpotClick(boolean isWebPath) {
                MobclickAgent.onEvent(SplashActivity.this,"spash-youmi-ads","开屏被点击");
                Log.i(TAG, "开屏被点击");
            }
        });
    }

    /**
     * 展示第三库的开屏广告
     */
    private void showSplashAd(){
        // The flag is saved as soon as this path begins, before the image is shown.
        SharedPreferHelper.saveFirstInstall(true);
        relativeLayout.setVisibility(View.GONE);
        logo_Layout.setVisibility(View.GONE);
        iv_Ad.setVisibility(View.VISIBLE);
        iv_Ad.postDelayed(new Runnable() {
            @Override
            public void run() {
                // a back press during the wait has left the app: open nothing
                if (!isFinishing()) {
                    go2Main();
                }
            }
        },3000);
        // Each tap starts a new download into the same file name.
        iv_Ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://ucan.25pp.com/PPAssistant_PM_2949.apk";
                new OkHttpRequest.Builder()
                        .url(url)
                        .destFileDir(FontConstants.saveDir)
                        .destFileName("PPAssistant_PM_2949.apk")
                        .download(new FontResultCallBack<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("TAG", "onResponse , response = " + response);
                                MobclickAgent.onEvent(SplashActivity.this,"spash-ads","PP助手");
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // The file URI joins saveDir and the file name directly, so
                                // saveDir must end with a path separator. The new-task flag is
                                // added before starting the install view.
                                i.setDataAndType(Uri.parse("file://" + FontConstants.saveDir + "PPAssistant_PM_2949.apk"), "application/vnd.android.package-archive");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                SplashActivity.this.startActivity(i);
                            }

                            @Override
                            public void inProgress(float progress) {
                                super.inProgress(progress);
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // The completion notification is built in onAfter, not in
                                // onResponse or onError.
                                NotificationBuilder builder = new NotificationBuilder();
                                builder.setTitle("PPAssistant_PM_2949.apk");
                                builder.setContent("下载完成");
                                builder.show();
                            }
                        });
            }
        });
    }

    /**
     * Finishing after the start keeps back presses in MainActivity from returning to the splash
     * screen.
     */
    private void go2Main(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
