package com.bralerix.qianming.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计涉及类 Umeng util Class 
 **/
public class UmengUtil {
    //分享渠道统计
    public static final String EVENT_SHARE_CHANNEL = "share_channel";

    /**
     * 统计字体
     * 下载统计, 参数为字体名
     * */
    public static final String EVENT_FONT = "font_data";
    
    /**
     * 统计模板数量
     * */
    public static final String TEMPLATEDATA = "template";
    
    /**
     * 统计更多字体转发次数
     * 转发统计, 参数为字体名
     * */
    public static final String FORWARDFONT = "forwardfont";

    /**
     * 统计下载应用数量
     */
    private static final String BUTTON_MOREFONTCOUNT = "button_morefontcount";
    //下载字体管家
    public static final String DOWNLOAD_ZTGJ = "down_ztgj";
    //跳转到字体管家(已安装后跳转)
    public static final String JUMP_ZTGJ = "jump_ztgj";

    /**
     * Records an event id with no attached value.
     */
    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * 更多应用下载统计
     *
     * @param context
     * @param event
     */
    public static void onEventForApply(Context context, String event) {
        // All app-download clicks go under the one event id "button_morefontcount". The caller's
        // string is the value, not the event id.
        MobclickAgent.onEvent(context, BUTTON_MOREFONTCOUNT, event);
    }

    /**
     * 分享渠道统计
     *
     * @param context
     * @param chanelcode 渠道代码，如 Weixin,WeixinGroup,Sina,Qzone,local,Other
     */
    public static void shareChannel(Context context, String chanelcode) {
        // Every share channel is logged under the single event "share_channel", with the channel
        // code as its value. This lets one report compare Weixin, Sina, Qzone and the rest.
        MobclickAgent.onEvent(context, EVENT_SHARE_CHANNEL, chanelcode);
    }

    /**
     * 字体下载统计
     *
     * @param context
     * @param value   字体名
     */
    public static void onEventFont(Context context, String value) {
        // The font name is the value, so downloads are counted per font under "font_data".
        MobclickAgent.onEvent(context, EVENT_FONT, value);
    }
    
    /**
     * 模板数量统计
     *
     * @param context
     * @param value 模板数量
     */
    public static void onTemplateCount(Context context,String value){
    	MobclickAgent.onEvent(context, TEMPLATEDATA, value);
    }
    
    /**
     * 更多字体转发统计
     *
     * @param context
     * @param filename 字体名
     */
    public static void forwardUserFontCount(Context context,String filename){
    	MobclickAgent.onEvent(context, FORWARDFONT, filename);
    }
    
    /**
     * 下载字体管家
     * @param context
     */
    public static void downloadZTGJ(Context context) {
        MobclickAgent.onEvent(context, DOWNLOAD_ZTGJ);
    }

    /**
     * 跳转到字体管家(已安装后跳转)
     * @param context
     */
    public static void jumpZTGJ(Context context) {
        MobclickAgent.onEvent(context, JUMP_ZTGJ);
    }

}
