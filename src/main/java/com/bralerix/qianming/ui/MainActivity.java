/*
 * Runs the signature editor: a pager of card templates loaded by FileUtil.getCardConfigData shows
 * the text typed into the name field, in the font picked from a horizontal list and at the size
 * set by a seek bar. The font list loads asynchronously from FontCenter. Success always builds the
 * list adapter; failure builds it only while the progress dialog is still showing. Either way two
 * bundled fonts are put first. Paging past index 6, the pager's scroll callback and font taps
 * beyond a free quota all call checkPoint2ViewPager, which locks paging and offers the points wall
 * unless the balance is at least 100. A registered points notifier unlocks paging once the balance
 * rises above 100.
 */
package com.bralerix.qianming.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.main.InitActivity;
import com.bralerix.qianming.R;
import com.bralerix.qianming.adapter.TemplateAdapter;
import com.bralerix.qianming.adapter.FontAdapter;
import com.bralerix.qianming.model.CardModel;
import com.bralerix.qianming.layoutmanager.WrapLayoutManager;
import com.bralerix.qianming.share.ShareWindow;
import com.bralerix.qianming.ui.base.BaseActivity;
import com.bralerix.qianming.utils.ChannelUtil;
import com.bralerix.qianming.util.FileUtil;
import com.bralerix.qianming.util.PixelUtil;
import com.bralerix.qianming.utils.SharedPreferHelper;
import com.bralerix.qianming.widgets.ScrollViewPager;
import com.umeng.analytics.MobclickAgent;
import com.xinmei365.fontsdk.FontCenter;
import com.xinmei365.fontsdk.bean.Font;
import com.xinmei365.fontsdk.callback.IHttpCallBack;

import fda.jkl.iew.listener.Interface_ActivityListener;
import fda.jkl.iew.os.OffersBrowserConfig;
import fda.jkl.iew.os.OffersManager;
import fda.jkl.iew.os.PointsChangeNotify;
import fda.jkl.iew.os.PointsManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TextWatcher, SeekBar.OnSeekBarChangeListener {

    private ImageView left_imageview, right_imageview,iv_ad;
    private TextView total_page_textview;
    private ScrollViewPager mViewPager;
    RecyclerView mRecyclerView;
    private FontAdapter fontAdapter;
    private TemplateAdapter cardPagerAdapter;
    private List<Font> list;
    /**
     * Holds the position last reported by onPageSelected and starts at 0 to match the first page;
     * the arrow buttons and the paging limit in onPageScrollStateChanged both read it.
     */
    private int currentPagerIndex;
    private int screenWidth;
    private List<CardModel> cardModels;
    private AppCompatEditText editText_userName;
    private RelativeLayout content_layout;
    private RelativeLayout card_viewpager_layout;
    WrapLayoutManager linearLayoutManager ;
    private ProgressDialog progressDialog;
    private SeekBar seekBar;
    // kept so the same instance can be unregistered in onDestroy
    private PointsChangeNotify pointsChangeNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpInitView();
        setUpLister();
        initData();
    }

    private void setUpInitView() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle(R.string.app_name);
        mToolBar.setTitleTextColor(Color.WHITE);
        mToolBar.setNavigationIcon(R.mipmap.ic_menu_white_24dp);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mViewPager = (ScrollViewPager) findViewById(R.id.card_viewpager);
        left_imageview = (ImageView) findViewById(R.id.left_imageview);
        right_imageview = (ImageView) findViewById(R.id.right_imageview);
        total_page_textview = (TextView) findViewById(R.id.tv_card_index);
        content_layout = (RelativeLayout) findViewById(R.id.content_layout);
        card_viewpager_layout = (RelativeLayout) findViewById(R.id.card_viewpager_layout);
        editText_userName = (AppCompatEditText) findViewById(R.id.et_username);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        seekBar = (SeekBar) findViewById(R.id.out_seek);

        // The dialog is shown before the font request starts in initData; only the FontCenter
        // callbacks dismiss it, and touches outside cannot.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        linearLayoutManager = new WrapLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        screenWidth = PixelUtil.getScreenWidth(this);
        // The card keeps a 33:20 width-to-height ratio. If 20dp converts to 60px, a 1080px-wide
        // screen gives a width of 1020 and a height of 1020 * 20 / 33 = 618 after integer
        // division.
        int tempalteWidth = screenWidth - PixelUtil.dip2px(this, 20);
        int cardHeight = tempalteWidth * 20 / 33;
        RelativeLayout.LayoutParams viewpagerParams = new RelativeLayout.LayoutParams(tempalteWidth, cardHeight);
        viewpagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        content_layout.setLayoutParams(viewpagerParams);
    }

    private void setUpLister() {
        left_imageview.setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so the normal click handler for the
        // left arrow can still run when the finger lifts.
        left_imageview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(MainActivity.this,ChannelUtil.getChannel(MainActivity.this), Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        right_imageview.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
        editText_userName.addTextChangedListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        iv_ad.setOnClickListener(this);
        // The pager's own scroll callback goes through the same points check that font taps and
        // page settling use.
        mViewPager.setViewPagerScrollListener(new ScrollViewPager.ViewPagerScrollListener() {
            @Override
            public void showAlertDialog() {
                checkPoint2ViewPager();
            }
        });
    }

    private void initData() {
        cardModels = FileUtil.getCardConfigData(this);
        cardPagerAdapter = new TemplateAdapter(this, cardModels);
        mViewPager.setAdapter(cardPagerAdapter);
        // A limit of 1 keeps only the cards next to the current one built offscreen.
        mViewPager.setOffscreenPageLimit(1);
        // The counter is set by hand here because onPageSelected is not called for the page shown
        // first.
        total_page_textview.setText("1/" + cardModels.size());
        FontCenter.getInstance().SetMaximumNumberOfCacheFile(50);
        FontCenter.getInstance().SetMinCacheTextLength(1);
        FontCenter.getInstance().getAllFontListByLanguage(new IHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                MobclickAgent.onEvent(MainActivity.this,"loadfont","易字云加载成功");
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The callback hands over a plain Object, so the cast is unchecked; initListData
                // reads this field.
                list = (List<Font>)obj;
                initListData();
            }

            @Override
            public void onErr(String s) {
                MobclickAgent.onEvent(MainActivity.this,"loadfont","易字云加载失败");
                if (progressDialog != null && progressDialog.isShowing()){
                    // The list is built on failure only if the dialog is still up. In that case
                    // the list field is still null, so only the two bundled fonts appear.
                    initListData();
                    Toast.makeText(MainActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, "cn");
        OffersBrowserConfig.setBrowserTitleText("积分墙");
        OffersBrowserConfig.setBrowserTitleBackgroundColor(getResources().getColor(R.color.colorPrimary));

        PointsManager.setEnableEarnPointsToastTips(true);
        // The notifier only ever unlocks paging, and only for a balance above 100. A balance of
        // exactly 100 does nothing here, while checkPoint2ViewPager unlocks at 100.
        pointsChangeNotify = new PointsChangeNotify() {
            @Override
            public void onPointBalanceChange(float pointer) {
                if (pointer > 100 && mViewPager != null) {
                    mViewPager.setCanScroll(true);
                }
            }
        };
        PointsManager.getInstance(this).registerNotify(pointsChangeNotify);
    }

    /**
     * Creates a new list when given null. Otherwise it inserts into the given list in place, so
     * each call adds the two bundled fonts again at indexes 0 and 1. Both fonts have id 0 and
     * differ by local path and name.
     */
    private List<Font> addFontlist(List<Font> list){
        if (list == null){
            list = new ArrayList<>();
        }
        Font font = new Font();
        font.setFontId(0);
        font.setFontLocalPath("one.ttf");
        font.setUsed(true);
        font.setFontName("艺术明");
        list.add(0,font);

        Font font2 = new Font();
        font2.setFontId(0);
        font2.setFontLocalPath("two.ttf");
        font2.setUsed(true);
        font2.setFontName("钢笔体");
        list.add(1,font2);

        return list;

    }

    private void initListData() {
        // After addFontlist, position 0 is always the bundled "one.ttf" font, which the item
        // listener below handles with a different show type.
        fontAdapter = new FontAdapter(this, R.layout.item_font, addFontlist(list));
        mRecyclerView.setAdapter(fontAdapter);
        fontAdapter.setFontItemSelectedListener(new FontAdapter.FontItemSelectedListener() {
            @Override
            public void onItemClick(Font font,int postion) {
                // With a balance above 100, every tap applies the font. Otherwise a tap applies it
                // only while the pager can scroll and the stored count is below 10, so counts 0
                // through 9 give ten free taps that are kept across launches. Any later tap goes
                // to the points check.
                int clickTimes = SharedPreferHelper.getAnalytiesTimes();
                MobclickAgent.onEvent(MainActivity.this,"click-listview",font.getFontName());
                if (PointsManager.getInstance(MainActivity.this).queryPoints() > 100) {
                    if (postion==0){
                        cardPagerAdapter.setShowType(true);
                        cardPagerAdapter.setFont(font);
                    }else {
                        cardPagerAdapter.setShowType(false);
                        cardPagerAdapter.setFont(font);
                    }
                } else {
                    if (mViewPager.isCanScroll() && clickTimes < 10){
                        clickTimes ++;
                        SharedPreferHelper.saveAnalyties(clickTimes);
                        if (postion==0){
                            cardPagerAdapter.setShowType(true);
                            cardPagerAdapter.setFont(font);
                        }else {
                            cardPagerAdapter.setShowType(false);
                            cardPagerAdapter.setFont(font);
                        }
                    }else {
                        checkPoint2ViewPager();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItemSelected;
        // The navigation icon set in setUpInitView arrives as android.R.id.home. It opens the
        // points wall, and the method returns false instead of passing the item on.
        if (item.getItemId() == android.R.id.home || item.getItemId() == android.R.id.title) {
            MobclickAgent.onEvent(this, "click", "积分墙");
            OffersManager.getInstance(this).showOffersWall();
            onOptionsItemSelected = false;
        } else if(item.getItemId() == R.id.action_send){
            // The share window is given the layout that holds the card pager, and its content type
            // is an image.
            ShareWindow shareWindow = new ShareWindow(this,card_viewpager_layout);
            shareWindow.setType(ShareWindow.ContentType.IMAGE);
            shareWindow.setAction("share");
            shareWindow.setMessage("艺术签名大师" ,"签出自己的风格，设计艺人的风采");
            shareWindow.show();
            onOptionsItemSelected = super.onOptionsItemSelected(item);
        }else if(item.getItemId() == R.id.action_font) {
            MobclickAgent.onEvent(this, "click", "市场or字体管家");
            // Opens the named font app if it is installed, or its store page if it is not.
            jumpMarketToDownload(this, "com.xinmei365.font");
            onOptionsItemSelected = super.onOptionsItemSelected(item);
        }else {
            onOptionsItemSelected = super.onOptionsItemSelected(item);
        }
        return onOptionsItemSelected;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imageview:
                // ViewPager clamps an index outside the adapter's range. The arrows are also
                // hidden at the ends by onPageSelected.
                mViewPager.setCurrentItem(currentPagerIndex - 1);
                break;
            case R.id.right_imageview:
                mViewPager.setCurrentItem(currentPagerIndex + 1);
                break;
            case R.id.iv_ad:
                MobclickAgent.onEvent(this,"click-ads","遨游游戏");
                // This URI is passed unchanged as the intent data for InitActivity.
                Uri uri = Uri.parse("mge://aHR0cDovL3dnZS5tYXh0aG9uLmNuLz9wYWNrYWdlX2lkPW52c2hlbmNob25nd2xhaSZyZXNvdXJjZV90eXBlPTQmZ2FtZWxpc3RfdHlwZT1zaW5nbGVfZ2FtZV9zZXR0aW5nJmZyb209c2luZ2xlX2dhbWU=");
                Intent intent = new Intent(this, InitActivity.class);
                intent.setData(uri);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, position 2 with 12 cards shows "3/12".
        total_page_textview.setText((position + 1) + "/" + cardModels.size());
        currentPagerIndex = position;
        if (position == 0) {
            left_imageview.setVisibility(View.GONE);
        } else {
            left_imageview.setVisibility(View.VISIBLE);
        }
        if (position == cardModels.size() - 1) {
            right_imageview.setVisibility(View.GONE);
        } else {
            right_imageview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // From index 7 (the eighth card) onward, every settle runs the points check. The index
        // tested is the one last stored by onPageSelected.
        if (currentPagerIndex > 6) {
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                checkPoint2ViewPager();
            }
        }
    }

    /**
     * Below 100 points, this locks paging and shows a dialog that cannot be cancelled: the
     * positive button opens the points wall and the neutral button only closes it. Paging stays
     * locked until a later check or the notifier unlocks it. A balance of 100 or more unlocks
     * paging.
     */
    private void checkPoint2ViewPager() {
        if (PointsManager.getInstance(this).queryPoints() < 100) {
            mViewPager.setCanScroll(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tips_title);
            builder.setMessage(R.string.tips_message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MobclickAgent.onEvent(MainActivity.this, "click", "积分墙");
                    OffersManager.getInstance(MainActivity.this).showOffersWall(new Interface_ActivityListener() {
                        @Override
                        public void onActivityDestroy(Context context) {

                        }
                    });
                }
            });
            builder.setNeutralButton(R.string.btn_cancle, null);
            builder.show();
        } else {
            mViewPager.setCanScroll(true);
        }
    }

    public static void jumpMarketToDownload(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, R.string.no_market, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke sends the whole current text to the adapter, not just the changed part.
        cardPagerAdapter.setText(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is scaled by 100; for example, 150 gives a factor of 1.5. It is applied
        // only when the drag ends, not while it moves.
        float factor = seekBar.getProgress() / 100.f;
        cardPagerAdapter.setTextSize(factor);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same instance that initData registered.
        if (pointsChangeNotify != null) {
            PointsManager.getInstance(this).unRegisterNotify(pointsChangeNotify);
        }
        OffersManager.getInstance(this).onAppExit();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        doExitApp();
    }

    /**
     * Starting at 0 means the first back press always shows the toast.
     */
    private long exitTime = 0;

    public void doExitApp() {
        // Two presses 1500 ms apart finish the activity. Presses 2500 ms apart only show the toast
        // again and restart the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
