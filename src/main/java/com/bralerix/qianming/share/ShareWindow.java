/*
 * Builds a share chooser dialog and sends the current message to QQ, QZone, WeChat, WeChat
 * Moments, Weibo or the system chooser. A caller constructs it with an Activity, and optionally a
 * View to capture as the shared image. It then sets the message, content type and analytics event
 * with setMessage, setType and setAction, and calls show(). show() asks the package manager which
 * installed apps accept ACTION_SEND and fills a three-column grid with the matching targets plus
 * the MORE entry. A tap goes through ItemClickLisenter to one of the share2 methods, which read
 * the shared fields content, targetUrl and mContentType, and image shares get a file Uri from
 * getShareImageUri.
 */
package com.bralerix.qianming.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.qianming.QianmingApplication;
import com.bralerix.qianming.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面
 */
public class ShareWindow {
    /**
     * Path of the image used by the most recent IMAGE share from share2WECHAT or share2QQ;
     * share2SINA uses its own local variable instead.
     */
    private String imgpath;

    private String title = null;
    /**
     * Message text stored by setMessage and null until then; getContent calls contains on it, so
     * setMessage must run before any share method that reaches getContent.
     */
    private String content = null;
    /**
     * When this is null or empty, QQ and WeChat link to getTencentUrl() instead, while share2SMS
     * appends a blank.
     */
    private String targetUrl = null;// 分享到腾讯和微信时，指向点击后的页面
    /**
     * Set only by the two-argument constructor; when non-null, getShareImageUri first tries to
     * render it to an image before falling back to the bundled icon.
     */
    private View shotscreenView = null;// 通过view截图分享

    // 分享到的内容格式
    public enum ContentType {
        /**
         * Decides how each share2 method packages the message; TEXT is the default here and is
         * also what SocialActivity assumes when no type extra arrives.
         */
        TEXT, WEB, IMAGE, APP
    }

    private ContentType mContentType = ContentType.TEXT;
    private Activity mActivity;
    private ShareGridAdapter shareGridAdapter;
    /**
     * Event id given to MobclickAgent.onEvent by every share method except share2SMS; it stays
     * "UNKNOWN" unless setAction is called.
     */
    private String mAction = "UNKNOWN";

    private ShareWindow() {

    }

    /**
     * Returns content unchanged on both branches, so it needs content to be non-null.
     */
    private String getContent() {
        if (content.contains("http")) {
            return content;
        } else {
            return content;
        }

    }

    /**
     * Fallback target link for QQ and WeChat shares: a fixed link with this application's package
     * name appended as the pkgname query value.
     */
    private String getTencentUrl() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=" + QianmingApplication.getInstance().getPackageName();
    }

    /**
     * Without a view, image shares use the icon copied out of assets by getShareImageUri.
     */
    public ShareWindow(Activity activity) {
        this.mActivity = activity;
    }

    public ShareWindow(Activity activity, View view) {
        this.mActivity = activity;
        this.shotscreenView = view;
    }

    /**
     * Each constant pairs the package that must be installed for the target to appear, its grid
     * icon and its label. MORE must stay last, because getSharedList treats the final constant as
     * the entry it always adds and probes only the others. QQ and QZONE share a package, as do
     * WECHAT and WECIRCLE, so one installed app shows both entries.
     */
    public enum ShareType {
        QQ("com.tencent.mobileqq", R.mipmap.share_qq_nor, "QQ"), QZONE("com.tencent.mobileqq", R.mipmap.share_kongjian_nor, "空间"), WECHAT("com.tencent.mm", R.mipmap.share_weixin_nor, "微信"), WECIRCLE("com.tencent.mm", R.mipmap.share_pengyouquan_nor, "朋友圈"), SINA("com.sina.weibo", R.mipmap.share_weibo_nor, "新浪"), MORE("", R.mipmap.share_gengduo_nor, "更多");

        private String packageName;
        private int icon_res;
        private String name;

        private ShareType(String packageName, int icon_res, String name) {
            this.packageName = packageName;
            this.icon_res = icon_res;
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getIcon() {
            return icon_res;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Builds a new grid and dialog on every call. The adapter is kept in shareGridAdapter because
     * ItemClickLisenter looks items up through it, so a later show() replaces the list that clicks
     * resolve against.
     */
    public void show() {
        GridView girdView = new GridView(mActivity);
        girdView.setCacheColorHint(Color.TRANSPARENT);
        girdView.setFocusableInTouchMode(true);
        girdView.setFocusable(true);
        girdView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Three columns, so the full set of six targets fills two rows.
        girdView.setNumColumns(3);
        girdView.setVerticalScrollBarEnabled(false);
        girdView.setHorizontalScrollBarEnabled(false);

        ArrayList<ShareItem> sharedList = getSharedList(mActivity);
        shareGridAdapter = new ShareGridAdapter(sharedList);
        girdView.setAdapter(shareGridAdapter);
        // The dialog is created before the listener so that the listener can dismiss it once a
        // share has started.
        AlertDialog builder = new AlertDialog.Builder(mActivity).create();
        builder.setTitle("分享");
        builder.setView(girdView);
        ItemClickLisenter mItemClickLisenter = new ItemClickLisenter(builder);
        girdView.setOnItemClickListener(mItemClickLisenter);
        builder.show();

    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest integer by adding 0.5
     * before the cast: 11dp at density 1.5 gives 16.5 + 0.5 = 17.0, which is 17.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private ArrayList<ShareItem> getSharedList(Activity activity) {

        Intent textShareIntent = new Intent(Intent.ACTION_SEND);
        textShareIntent.setType("*/*");
        ShareType[] values = ShareType.values();
        ArrayList<ShareItem> menuList = new ArrayList<ShareWindow.ShareItem>();
        List<ResolveInfo> shareResolveInfos = activity.getPackageManager().queryIntentActivities(textShareIntent, 0);
        // 最后一项（更多）总是添加，其余只在有对应应用时添加
        for (int i = 0; i < (values.length - 1); i++) {

            for (ResolveInfo resolveInfo : shareResolveInfos) {
                String packageName = resolveInfo.activityInfo.packageName;
                ShareType shareType = values[i];
                if (shareType.getPackageName() == null || shareType.getPackageName().equals(packageName)) {
                    ShareItem shareItem = new ShareItem();
                    shareItem.setType(shareType);
                    menuList.add(shareItem);
                    break;
                }
            }
        }
        ShareItem shareItem = new ShareItem();
        shareItem.setType(values[values.length - 1]);
        menuList.add(shareItem);
        return menuList;
    }

    /**
     * Sends plain text through the system chooser and logs no analytics event. For TEXT and WEB
     * the text is content, a space, then targetUrl, or a single blank when the URL is empty, so
     * content "hi" with no URL gives "hi" followed by two spaces. For IMAGE and APP only
     * getContent() is sent.
     */
    public void share2SMS() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        String sharemsg = getContent();
        if (mContentType == ContentType.TEXT || mContentType == ContentType.WEB) {
            sharemsg = content + " " + (TextUtils.isEmpty(targetUrl) ? " " : targetUrl);
        }
        intent.putExtra(Intent.EXTRA_TEXT, sharemsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(Intent.createChooser(intent, "艺术签名大师"));
    }

    public void share2MORE() {
        MobclickAgent.onEvent(mActivity, mAction, "更多");
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = getShareImageUri();
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, getContent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(Intent.createChooser(intent, "艺术签名大师"));
    }

    /**
     * Hands the message to SocialActivity through the extras "type", "description", "targetUrl"
     * and, only for IMAGE, "imagePath"; these keys must match what SocialActivity reads. The
     * description is the raw content for WEB, and for IMAGE it is prefixed with the app title
     * between two '#' characters.
     */
    public void share2SINA() {
        MobclickAgent.onEvent(mActivity, mAction, "微博分享");
        String mdescription = "";
        ContentType contentType;
        if (mContentType == ContentType.TEXT) {
            contentType = ContentType.TEXT;
            mdescription = getContent();
        } else if (mContentType == ContentType.WEB) {
            contentType = ContentType.WEB;
            mdescription = content;
        } else if (mContentType == ContentType.IMAGE) {
            contentType = ContentType.IMAGE;
            mdescription = "#" + "艺术签名大师" + "#" + getContent();
        } else if (mContentType == ContentType.APP) {
            contentType = ContentType.APP;
            mdescription = getContent();
        } else {
            contentType = ContentType.TEXT;
            mdescription = getContent();
        }

        Intent sinaIntent = new Intent(mActivity, SocialActivity.class);
        sinaIntent.putExtra("type", contentType);
        sinaIntent.putExtra("description", mdescription);
        sinaIntent.putExtra("targetUrl", targetUrl);
        if (contentType == ContentType.IMAGE) {
            // getPath() turns the file Uri into the filesystem path that SocialActivity places in
            // an ImageObject.
            String imgpath = getShareImageUri().getPath();
            sinaIntent.putExtra("imagePath", imgpath);
        }
        mActivity.startActivity(sinaIntent);
    }

    /**
     * tofriend picks a chat share when true and Moments when false, and the launcher icon is
     * always decoded as the thumbnail. For APP, title and description swap with tofriend: a chat
     * gets content as the title above the fixed app name, and Moments gets the fixed name as the
     * title with content below. Page shares with an empty targetUrl link to getTencentUrl().
     */
    public void share2WECHAT(boolean tofriend) {
        MobclickAgent.onEvent(mActivity, mAction, tofriend ? "微信分享" : "朋友圈分享");
        Bitmap bmtThumb = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher);
        WeixinShare.Builder mwechatBuilder = new WeixinShare.Builder();
        if (mContentType == ContentType.TEXT) {
            mwechatBuilder.setType(WeixinShare.Type.TEXT).setTitle(content).setDescription("艺术签名大师");
        } else if (mContentType == ContentType.WEB) {
            mwechatBuilder.setType(WeixinShare.Type.WEBPAGE).setPageUrl(TextUtils.isEmpty(targetUrl) ? (getTencentUrl()) : targetUrl).setTitle(content).setDescription("艺术签名大师");
        } else if (mContentType == ContentType.IMAGE) {
            imgpath = getShareImageUri().getPath();
            mwechatBuilder.setType(WeixinShare.Type.IMAGE);
            mwechatBuilder.setImageType(WeixinShare.ImageType.LOCATION);
            mwechatBuilder.setImagePath(imgpath);
        } else if (mContentType == ContentType.APP) {
            mwechatBuilder.setType(WeixinShare.Type.WEBPAGE).setPageUrl(TextUtils.isEmpty(targetUrl) ? (getTencentUrl()) : targetUrl).setTitle(tofriend ? content : "艺术签名大师").setDescription(tofriend ? "艺术签名大师" : content);
        }
        mwechatBuilder.setToFriends(tofriend).setThumbBitmap(bmtThumb).share();
    }

    /**
     * toqzone picks QZone over a QQ chat. Every content type sets a target URL, falling back to
     * getTencentUrl(), and only IMAGE sets an image path; for a QQ chat that branch uses share
     * type 5 where every other case uses 1. Title and summary swap by target: QZone gets the fixed
     * app name as the title and content plus an attribution suffix as the summary, and QQ gets the
     * reverse.
     */
    public void share2QQ(boolean toqzone) {
        MobclickAgent.onEvent(mActivity, mAction, (toqzone ? "微信分享" : "朋友圈分享"));
        QQSDKShare.Builder builder = new QQSDKShare.Builder();

        if (toqzone) {
            builder.setQQSDKType(QQSDKShare.QQSDKType.SHARE_TO_QZONE);
        } else {
            builder.setQQSDKType(QQSDKShare.QQSDKType.SHARE_TO_QQ);
        }

        // Cleared first so that only the IMAGE branch below supplies an image.
        builder.setImageUrl(null);
        if (mContentType == ContentType.TEXT) {
            builder.setShareType(1);
            builder.setTargetUrl(TextUtils.isEmpty(targetUrl) ? (getTencentUrl()) : targetUrl);
        } else if (mContentType == ContentType.WEB) {
            builder.setShareType(1);
            builder.setTargetUrl(TextUtils.isEmpty(targetUrl) ? (getTencentUrl()) : targetUrl);
        } else if (mContentType == ContentType.IMAGE) {
            imgpath = getShareImageUri().getPath();
            builder.setShareType(toqzone ? 1 : 5);
            builder.setImageUrl(imgpath);
            builder.setTargetUrl(TextUtils.isEmpty(targetUrl) ? (getTencentUrl()) : targetUrl);
        } else if (mContentType == ContentType.APP) {
            builder.setShareType(1);
            builder.setTargetUrl(TextUtils.isEmpty(targetUrl) ? (getTencentUrl()) : targetUrl);
        }
        builder.setTitle(toqzone ? "艺术签名大师" : (content + " (分享自 @艺术签名大师)"));
        builder.setSummary(toqzone ? (content + " (分享自@艺术签名大师)") : "艺术签名大师");
        // The outcome arrives on this listener. Success and failure show a centred toast built
        // from the application context rather than the Activity, and cancel only logs.
        builder.setIUiListener(new IUiListener() {

            @Override
            public void onError(UiError error) {
                Log.d("onError", "----" + error.toString() + "----" + error.errorCode + "---" + error.errorDetail + "----" + error.errorMessage);
                Toast toast = Toast.makeText(QianmingApplication.getInstance(), "分享失败了", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onComplete(Object response) {
                Log.d("onComplete", response.toString());
                Toast toast = Toast.makeText(QianmingApplication.getInstance(), "成功分享", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onCancel() {
                Log.d("onCancel", "onCancel");

            }
        });
        builder.share(mActivity);
    }

    /**
     * Returns a file Uri for the image to share. This is a capture of shotscreenView, not saved to
     * the gallery and with no header, when a view is set and the creator yields a Uri.
     */
    private Uri getShareImageUri() {
        Uri uri = null;
        if (shotscreenView != null) {
            ShareImageUriCreator.Builder builder = new ShareImageUriCreator.Builder();
            uri = builder.setContentView(shotscreenView)
                    .setSaveGallery(false).setStyle(ShareImageUriCreator.HeaderStyle.NONE).create();
            if (uri != null) {
                return uri;
            }
        }

        // 没有截图时，使用从 assets 复制出来的应用图标
        String imgPath = QianmingApplication.getInstance().getExternalFilesDir(null) + "/icon.png";
        File f = new File(imgPath);
        InputStream in;
        // Copies only when the file is missing, so later calls reuse it. If the copy throws, the
        // exception is printed, the partial file is removed so that a later call copies it again,
        // and a Uri to that path is still returned.
        if (!f.isFile()) {
            try {
                in = QianmingApplication.getInstance().getAssets().open("icon.png");
                OutputStream out = new FileOutputStream(f);
                int len = -1;
                // Copies in 1 KB chunks; read returns -1 only at end of stream, and each pass
                // writes exactly len bytes, so the last partial chunk is not padded.
                byte[] buf = new byte[1024];
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                f.delete();
            }
        }

        uri = Uri.fromFile(f);
        return uri;
    }

    /**
     * Grid entry holding one ShareType; getSharedList creates one for each visible target.
     */
    class ShareItem {
        private ShareType type;

        public ShareType getType() {
            return type;
        }

        public void setType(ShareType type) {
            this.type = type;
        }
    }

    /**
     * Backs the grid with the list from getSharedList, using each item's position as its id.
     */
    class ShareGridAdapter extends BaseAdapter {

        private final ArrayList<ShareItem> menuList;
        private ColorStateList mColorStateList;

        public ShareGridAdapter(ArrayList<ShareItem> sharedList) {
            menuList = sharedList;
            // The label colour follows the pressed state. The first matching spec wins, so the
            // negated-pressed entry colours cells at rest and the second entry colours pressed
            // cells.
            mColorStateList = new ColorStateList(new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}}, new int[]{mActivity.getResources().getColor(R.color.secondary_text), mActivity.getResources().getColor(R.color.colorPrimary)});
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * When the grid recycles a cell, this reuses convertView and its ViewHolder tag, so
         * findViewById runs once per inflated view. Text, colour and icon are set on every call
         * because a recycled view still holds the previous item's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.share_item, parent, false);
                viewHolder.iView = (ImageView) convertView.findViewById(R.id.iv);
                viewHolder.tView = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ShareItem shareItem = menuList.get(position);
            ShareType type = shareItem.getType();
            viewHolder.tView.setText(type.getName());
            viewHolder.tView.setTextColor(mColorStateList);
            viewHolder.iView.setImageResource(type.getIcon());
            return convertView;
        }

        class ViewHolder {
            private TextView tView;
            private ImageView iView;
        }
    }

    /**
     * Maps the tapped ShareType to its share method: QQ and QZONE both call share2QQ with the flag
     * true only for QZONE, and WECHAT and WECIRCLE call share2WECHAT with true only for WECHAT.
     */
    class ItemClickLisenter implements AdapterView.OnItemClickListener {

        private final Dialog mDialog;

        public ItemClickLisenter(Dialog dialog) {
            this.mDialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShareItem shareItem = (ShareItem) shareGridAdapter.getItem(position);
            ShareType type = shareItem.getType();
            switch (type) {
                case QQ:
                    share2QQ(false);
                    break;
                case WECHAT:
                    share2WECHAT(true);
                    break;
                case SINA:
                    share2SINA();
                    break;
                case QZONE:
                    share2QQ(true);
                    break;
                case WECIRCLE:
                    share2WECHAT(false);
                    break;
                case MORE:
                    share2MORE();
                    break;
                default:
                    break;
            }

            // The dialog is dismissed only after the share call returns, and any exception from
            // dismiss is swallowed so it does not leave the click handler.
            try {
                mDialog.dismiss();
            } catch (Exception e) {

            }

        }
    }

    /**
     * The two-argument form resets targetUrl to null, so a URL set by an earlier call does not
     * carry over.
     */
    public void setMessage(String title, String content) {
        setMessage(title, content, null);
    }

    /**
     * Only stores the values, and share methods read them when an entry is tapped, so this may run
     * before or after show() as long as it comes before the tap.
     */
    public void setMessage(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.targetUrl = url;
    }

    /**
     * The label passed with this event id names the chosen target, for example "更多" for MORE.
     */
    public void setAction(String action) {
        mAction = action;
    }

    /**
     * Every share method reads this when it runs, so it must be set before the user taps an entry.
     */
    public void setType(ContentType type) {
        mContentType = type;
    }
}
