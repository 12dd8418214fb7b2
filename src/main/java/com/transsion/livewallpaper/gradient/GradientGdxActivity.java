/*
 * Shows a libGDX view rendered by ColorRender, with a draggable bottom sheet over it for choosing
 * one of five styles and a color, and then saves the choice and applies it through
 * colorRender.setWallpaper. onCreate builds the render view, lays the sheet layout over it, then
 * runs initView, initListener and initPageData in that order, so views exist before listeners
 * attach and saved preferences load last. A color comes either from COLOR_LIST (colorType 1, index
 * in selectColorPos) or from a picker activity returned through onActivityResult (colorType 0,
 * selectColorPos -1), and the brightness slider then adjusts it. Each change updates the shared
 * fields colorValue, colorType, selectColorPos and styleSelectPos and is passed to colorRender;
 * the set-wallpaper click writes those fields to ColorPickerPreferenceManager for the next launch.
 */
package com.transsion.livewallpaper.gradient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.transsion.common.utils.DpUtil;
import com.transsion.common.utils.TranLog;
import com.transsion.livewallpaper.gradient.adapter.AppIconAdapter;
import com.transsion.livewallpaper.gradient.adapter.ColorSelectAdapter;
import com.transsion.livewallpaper.gradient.colorpicker.ColorEnvelope;
import com.transsion.livewallpaper.gradient.colorpicker.listeners.ColorEnvelopeListener;
import com.transsion.livewallpaper.gradient.colorpicker.preference.ColorPickerPreferenceManager;
import com.transsion.livewallpaper.gradient.colorpicker.sliders.BrightnessSlideBar;
import com.transsion.livewallpaper.gradient.data.AppIcon;
import com.transsion.livewallpaper.gradient.ui.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GradientGdxActivity extends TranApplication implements View.OnClickListener {

    public static final String TAG = GradientGdxActivity.class.getSimpleName();
    /**
     * One foreground per style radio button; its index is the button id and the style position
     * given to colorRender, so addRadioButton's loop of 5 must match this length.
     */
    public static final int[] STYLE_FOREGROUND = {
            R.drawable.ic_style_one,
            R.drawable.ic_style_two,
            R.drawable.ic_style_three,
            R.drawable.ic_style_four,
            R.drawable.ic_style_five};

    public RadioGroup mStyleRadioGroup;
    public Button mSetWallpaper;
    public RecyclerView mRecyclerView;
    public ColorSelectAdapter mColorAdapter;
    public BrightnessSlideBar mBrightnessSlideBar;
    /**
     * Base colors for the horizontal list; selectColorPos indexes this array, so saved positions
     * must stay within 0..6.
     */
    public String[] COLOR_LIST = {
            "#5083eb",
            "#45b0e5",
            "#18c7b8",
            "#3dcc66",
            "#face55",
            "#ff5964",
            "#966ee5"
    };
    /**
     * Index into COLOR_LIST of the highlighted list item, or -1 once a picker color replaces it.
     */
    public int selectColorPos = 0;
    public int styleSelectPos = 0;
    /**
     * 1 means the color came from COLOR_LIST, 0 means it came from the picker activity;
     * initPageData and the slider listener branch on it.
     */
    public int colorType = 1;
    /**
     * Current color as "#" plus hex code, possibly brightness-adjusted; saved as an int through
     * Color.parseColor when the wallpaper is set.
     */
    public String colorValue = "";
    public BottomSheetBehavior behavior;
    public View bottomView, mBottom_sheet;
    public ImageView mClose;
    public CircleImageView mOpen;
    public RelativeLayout mMaskLauncher;
    /**
     * Y position of the space view when the sheet is fully open: screen height minus
     * spaceBottomHeight.
     */
    public int spaceTop;
    /**
     * Height of the sheet above the space strip, recomputed on every slide callback.
     */
    public int split;
    public ImageView mSpace;
    /**
     * Height given to the space view by setBottomBtnParams; it must be set before spaceTop is
     * computed.
     */
    public int spaceBottomHeight;
    public TextView mStyleTv, mColorTv;
    public Toolbar mToolbar;
    public CircleImageView mHeadColor;
    public ImageView mRing;
    public ImageView mLunchPreview;
    public boolean mIsDarkMode = false;
    public ColorRender colorRender;
    public String colorPick;
    public int marginBottom = 0;
    public static final String[] mLauncherPackageList = {
            "com.sh.smart.caller",
            "com.gallery20",
            "com.android.settings",
            "com.transsion.camera",
            "com.transsion.notebook",
            "com.transsion.calendar",
            "com.transsion.soundrecorder",
    };
    /**
     * Raw map from package name to Integer position; getSketchApp filters and orders launcher
     * icons with it.
     */
    public static HashMap mIconMap = new HashMap();

    static {
        // Each package maps to its position in mLauncherPackageList;
        // that position later decides the icon order.
        for (int i = 0; i < mLauncherPackageList.length; i++) {
            String launcherPkg = mLauncherPackageList[i];
            mIconMap.put(launcherPkg, i);
        }
    }

    /**
     * Time in ms of the last accepted head-color click, used for the 500 ms debounce.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置窗口背景主题
        com.transsion.widgetslib.util.Utils.adaptDyColor(this,
                false,
                com.transsion.widgetslib.util.Utils.getAppTheme(
                        com.transsion.widgetslib.R.style.OSDefaultColorHIOS,
                        com.transsion.widgetslib.R.style.OSDefaultColorXOS,
                        com.transsion.widgetslib.R.style.OSDefaultColorITELOS));

        // numSamples 4 requests 4x multisample anti-aliasing for the libGDX surface.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.numSamples = 4;
        colorRender = new ColorRender(getApplicationContext(), this);
        // The inherited initializeForView returns the view that colorRender draws into; it becomes
        // the base content, and the sheet layout is added on top with addContentView.
        View gameView = initializeForView(colorRender, config);
        setContentView(gameView);
        bottomView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet, null);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        addContentView(bottomView, params);
        // initView must run first: initListener attaches to the views it finds, and initPageData
        // calls mStyleRadioGroup.check, which needs the radio buttons created in initView.
        initView();
        initListener();
        initPageData();
    }

    private void initView() {
        setStatusAndNavigationBar();
        mStyleRadioGroup = findViewById(R.id.style_radio_group);
        mSetWallpaper = findViewById(R.id.set_wallpaper);
        mRecyclerView = findViewById(R.id.color_select);
        mBrightnessSlideBar = findViewById(R.id.brightness_slide_bar);
        mBottom_sheet = findViewById(R.id.bottom_sheet);
        mClose = findViewById(R.id.iv_close);
        mOpen = findViewById(R.id.iv_open_circle);
        mMaskLauncher = findViewById(R.id.mask_launcher);
        mSpace = findViewById(R.id.space_iv);
        mStyleTv = findViewById(R.id.style_tv);
        mColorTv = findViewById(R.id.color_tv);
        mHeadColor = findViewById(R.id.iv_head_color);
        mRing = findViewById(R.id.ring_select);
        mLunchPreview = findViewById(R.id.launcher_preview_image);
        // Runs before spaceTop is computed below, because it sets spaceBottomHeight; without it
        // spaceTop would equal the full screen height.
        setBottomBtnParams();
        // Chooses one of two launcher preview images depending on the reported OS type.
        if (com.transsion.widgetslib.util.Utils.getOsType().equalsIgnoreCase(com.transsion.widgetslib.util.Utils.mOsType[1])) {
            mLunchPreview.setImageResource(R.mipmap.lancher_upright);
        } else {
            mLunchPreview.setImageResource(R.mipmap.lancher_upright_hios);
        }
        initLauncherIcons();

        spaceTop = Utils.getScreenHeight(this) - spaceBottomHeight;
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_preview_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The radio buttons are added in code, not inflated, so their ids equal style positions 0
        // to 4.
        addRadioButton();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mColorAdapter = new ColorSelectAdapter(this, COLOR_LIST);
        // Gives the adapter the slider so tapping a list color can drive it directly.
        mColorAdapter.setBrightnessSlideBar(mBrightnessSlideBar);
        mRecyclerView.setAdapter(mColorAdapter);
        mColorAdapter.notifyDataSetChanged();
    }

    private void setStatusAndNavigationBar() {
        //设置状态栏和导航栏全屏可用
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Turns off the system contrast scrim so the transparent navigation bar really shows the
        // content behind it.
        getWindow().setNavigationBarContrastEnforced(false);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        mIsDarkMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        setLightNavigationBar(!mIsDarkMode);
    }

    public void setLightNavigationBar(boolean isLight) {
        // Read-modify-write keeps the layout flags set earlier; only the light-navigation-bar bit
        // is added or cleared.
        int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        systemUiVisibility = isLight ? systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }


    private void addRadioButton() {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // All five buttons share this one params object: 14dp start margin, centered.
        layoutParams.setMarginStart(DpUtil.dip2px(this, 14));
        layoutParams.gravity = Gravity.CENTER;
        for (int i = 0; i < 5; i++) {
            RadioButton radioButton = new RadioButton(this.getContext());
            // Removes the default radio circle so only the background selector and style
            // foreground show.
            radioButton.setButtonDrawable(null);
            radioButton.setHeight(DpUtil.dip2px(this, 52));
            radioButton.setWidth(DpUtil.dip2px(this, 52));
            radioButton.setBackground(getDrawable(R.drawable.selector_style_bg));
            radioButton.setForeground(getDrawable(STYLE_FOREGROUND[i]));
            radioButton.setGravity(Gravity.CENTER);
            // The id doubles as the style position, so mStyleRadioGroup.check(styleSelectPos) and
            // onCheckedChanged both work with plain indexes.
            radioButton.setId(i);
            mStyleRadioGroup.addView(radioButton, i, layoutParams);
        }
    }

    private void updateRadioButton(String color) {
    }

    /**
     * Builds a rounded rectangle with the given fill and an outline stroke, all values in pixels.
     */
    private GradientDrawable getDrawable(int cornerRadius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(cornerRadius);
        backgroundDrawable.setColor(fillColor);
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
        return backgroundDrawable;
    }

    /**
     * Builds a state list where the checked state gets a 2dp themed stroke and the idle state a
     * 6dp transparent stroke; checked is added first because a StateListDrawable uses the first
     * state that matches.
     */
    public void addSelector(RadioButton radioButton, String colorValue) {
        GradientDrawable uncheckedDrawable = getDrawable(DpUtil.dip2px(radioButton.getContext(), 12), Color.parseColor(colorValue), DpUtil.dip2px(this, 6), Color.parseColor("#00000000"));
        GradientDrawable checkedDrawable = getDrawable(DpUtil.dip2px(radioButton.getContext(), 12), Color.parseColor(colorValue), DpUtil.dip2px(this, 2), getColor(R.color.gradient_bg_color));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, uncheckedDrawable);
        radioButton.setBackgroundDrawable(stateListDrawable);
    }


    /**
     * Collects launcher activities whose package is in mIconMap, skips any without a label or
     * icon, and stops after 8 entries. A package may have several launcher activities, so entries
     * can repeat.
     */
    public ArrayList<AppIcon> getSketchApp() {
        PackageManager pm = getApplication().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        Log.d("getSketchApp", "resolveInfos.size=" + resolveInfos.size());
        ArrayList<AppIcon> appIconList = new ArrayList<>();
        for (int i = 0; i < resolveInfos.size(); i++) {
            ResolveInfo resolveInfo = resolveInfos.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            if (mIconMap.containsKey(packageName)) {
                AppIcon appIcon = new AppIcon();
                String label = (String) resolveInfo.loadLabel(pm);

                Drawable drawable = resolveInfo.loadIcon(pm);
                if (drawable == null || label == null) {
                    continue;
                }
                appIcon.setLabel(label);
                appIcon.setIcon(drawable);
                appIcon.setIndex((int) mIconMap.get(packageName));
                appIconList.add(appIcon);
                if (appIconList.size() == 8) {
                    break;
                }
            }

        }
        // Sorts by list position, so icons follow mLauncherPackageList order, not query order:
        // entries found with indexes 2 then 0 come out as 0 then 2.
        Collections.sort(appIconList, (o1, o2) -> o1.getIndex().compareTo(o2.getIndex()));
        return appIconList;
    }

    private void initLauncherIcons() {
        RecyclerView launcherIcons = findViewById(R.id.launcher_icons);
        // Four columns, so eight icons fill two rows.
        launcherIcons.setLayoutManager(new GridLayoutManager(this, 4));
        AppIconAdapter appIconAdapter = new AppIconAdapter(this);
        appIconAdapter.setDataList(getSketchApp());
        launcherIcons.setAdapter(appIconAdapter);
    }

    private void initPageData() {
        //获取样式的position
        styleSelectPos = ColorPickerPreferenceManager.getInstance(this).getStyle();
        // Both the renderer and the radio group are set from the saved style; check() also fires
        // onCheckedChanged, which sets the same value again.
        colorRender.onStyleSelect(styleSelectPos);
        mStyleRadioGroup.check(styleSelectPos);
        // selectColorPos 用于标记颜色列表中选择颜色的位置，用于颜色列表中进行显示
        selectColorPos = ColorPickerPreferenceManager.getInstance(this).getColorPosition(0);
        //获取颜色类型，是从颜色列表中选择的颜色，还是取色器获取的颜色。
        colorType = ColorPickerPreferenceManager.getInstance(this).getColorType();
        // color 用于标记选择颜色的具体值，用于ColorRender进行显示
        int color = ColorPickerPreferenceManager.getInstance(this).getColor("initColor", getColor(R.color.basic_color_pick));
        // Normalizes the saved int color into the "#" plus hex form used everywhere else.
        colorValue = "#" + new ColorEnvelope(color).getHexCode();
        Log.i("wyl", "initColorPosition : " + selectColorPos + " ; initColorValue : " + colorValue + " ;colorType : " + colorType);
        // Picker color: the list highlight ring is hidden and the slider starts from the exact
        // saved color.
        if (colorType == 0) {
            mRing.setVisibility(View.GONE);
            mHeadColor.setCircleBackgroundColor(color);
            mBrightnessSlideBar.setColor(color);
            mBrightnessSlideBar.notifyColor();
            mOpen.setCircleBackgroundColor(color);
        } else if (colorType == 1) {
            mColorAdapter.updataNormalBg(selectColorPos);
            mColorAdapter.updataColor(selectColorPos, colorValue);
            mBrightnessSlideBar.setColor(Color.parseColor(COLOR_LIST[selectColorPos]));
            mBrightnessSlideBar.notifyColor();
            mOpen.setCircleBackgroundColor(color);
        }
        // colorValue begins with "#" here, so the saved color is sent to the renderer at startup.
        if (!TextUtils.isEmpty(colorValue)) {
            colorRender.onColorSelect(colorValue);
        }
    }

    public void initListener() {
        mSetWallpaper.setOnClickListener(this);
        mOpen.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mMaskLauncher.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        behavior = BottomSheetBehavior.from(mBottom_sheet);
        // The sheet opens expanded; skipping the collapsed state means a close goes straight to
        // hidden.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                String state = "";
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        state = "STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        state = "STATE_SETTLING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        state = "STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        state = "STATE_COLLAPSED";
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        state = "STATE_HIDDEN";
                        break;
                }
                // State changes are only logged; movement of the space view is handled in onSlide.
                Log.i(TAG, "newState:" + state + " ;space height:  " + mSpace.getHeight() + " ;space top:  " + mSpace.getTop());
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                //split表示布局露出部分的高度
                split = mBottom_sheet.getHeight() - spaceBottomHeight;
                // While the sheet's top is below split, the space view moves down with it.
                // Example: spaceTop 2200 and split 900 with the sheet top at 1000 puts the space
                // at 2300; above split it stays at spaceTop.
                if (view.getTop() >= split) {
                    mSpace.setY(spaceTop + view.getTop() - split);
                } else {
                    mSpace.setY(spaceTop);
                }
            }


        });
        //解决滑动布局与seekbar的滑动冲突；
        mBrightnessSlideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On ACTION_DOWN the parent stops intercepting, so dragging the slider does not
                // drag the bottom sheet. ACTION_UP hands control back, and returning false lets
                // the slider still handle the event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        //设置color picker。
        mBrightnessSlideBar.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                Log.i(TAG, "envelope : " + envelope.getHexCode() + " colorType = " + colorType);
                // Each slider change replaces colorValue, which is the value later saved by the
                // set-wallpaper click.
                colorValue = "#" + envelope.getHexCode();
                // In list mode the adjusted color is shown on the selected list item; in picker
                // mode it goes to the head circle.
                if (colorType == 1) {  //选择的是本机列表的颜色
                    mColorAdapter.updataColor(selectColorPos, colorValue);
                } else if (colorType == 0) {
                    mHeadColor.setCircleBackgroundColor(envelope.getColor());
                }
                mOpen.setCircleBackgroundColor(Color.parseColor(colorValue));

                updateRadioButton(colorValue);

                colorRender.onColorSelect(colorValue);

            }
        });

        mHeadColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a click within 500 ms of the last accepted one is dropped. With clicks
                // at 1000, 1300 and 1600 ms, the one at 1300 is ignored and the one at 1600 opens
                // the picker.
                if ((System.currentTimeMillis() - lastClickTime) < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                showColorPicker();
            }
        });

        mColorAdapter.setColorSelectlistener(new ColorSelectAdapter.OnColorClickListener() {
            @Override
            public void OnColorClickCallBack(int colortype, int position, String color) {
                // Only list selections (type 1) are handled; other types from the adapter are
                // ignored.
                if (colortype == 1) {
                    updataLayout(colortype, position, color);
                }
            }
        });

        //设置RadioButton的选择监听
        mStyleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Log.i(TAG, "checkedId:" + checkedId);
                // Kept in a field so the set-wallpaper click can save it.
                styleSelectPos = checkedId;
                colorRender.onStyleSelect(checkedId);
            }
        });


    }

    /**
     * 是否是经典三键导航
     *
     * @param context 上下文
     * @return true:三键导航；false:其他导航方式
     */
    public boolean isThreeButtonNavigationEnabled(Context context) {
        // A missing setting reads as 0, so it is treated as three-button navigation.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are not filtered by requestCode; any OK result carrying "colorPick" switches the
        // page to picker mode.
        if (resultCode == RESULT_OK) {
            colorPick = data.getStringExtra("colorPick");
            Log.i(TAG, "onActivityResult colorPick : " + colorPick);
            if (!TextUtils.isEmpty(colorPick)) {
                mRing.setVisibility(View.GONE);
                colorRender.onColorSelect(colorPick);
                updateRadioButton(colorPick);
                // Sets colorType to 0, so later slider changes go to the head circle instead of a
                // list item.
                updataColorAndBar(colorPick, 0);
                // Clears the list highlight once and marks the position -1, which onClick saves as
                // the color position.
                if (selectColorPos != -1) {
                    mColorAdapter.resetNormalBg(selectColorPos);
                    selectColorPos = -1;
                }
                mOpen.setCircleBackgroundColor(Color.parseColor(colorPick));
            }
        }
    }

    private void updataColorAndBar(String colorValue, int colortype) {
        // The parameter shadows the field, so "this." is needed to store it.
        this.colorValue = colorValue;
        colorType = colortype;
        if (!TextUtils.isEmpty(colorValue)) {
            mHeadColor.setCircleBackgroundColor(Color.parseColor(colorValue));
            mBrightnessSlideBar.setColor(Color.parseColor(colorValue));
        }
        // The notify calls run even when the value is empty, refreshing the slider with its
        // previous color.
        mBrightnessSlideBar.notifyColor();
        mBrightnessSlideBar.notifySelectorPositionAndColor();
    }

    private void updataLayout(int colortype, int position, String color) {
        // COLOR_LIST[position] is read here for logging, so an out-of-range position throws before
        // any state changes.
        Log.i(TAG, "colorType:" + colortype + " ;OnColorClickCallBack : " + position + " ; colorValue:" + colorValue + " ; COLOR_LIST[position]:" + COLOR_LIST[position]);
        selectColorPos = position;
        colorType = colortype;
        if (colortype == 0) {
            colorValue = color;
        } else if (colortype == 1) {
            colorValue = COLOR_LIST[position];
        }
        colorRender.onColorSelect(colorValue);
        // The slider, and the open circle below, restart from the unadjusted list color, while the
        // renderer gets colorValue.
        mBrightnessSlideBar.setColor(Color.parseColor(COLOR_LIST[position]));
        mBrightnessSlideBar.notifyColor();
        mBrightnessSlideBar.notifySelectorPositionAndColor();
        mOpen.setCircleBackgroundColor(Color.parseColor(COLOR_LIST[position]));
    }

    private void showColorPicker() {
        // Continuous rendering is switched on before the picker activity opens; its result comes
        // back in onActivityResult with request code 0.
        Gdx.graphics.setContinuousRendering(true);
        if (Gdx.graphics.isContinuousRendering()) {
            startActivityForResult(new Intent(this, ColorPickerBottomSheetActivity.class), 0);
        }
    }

    public void setBottomBtnParams() {
        FrameLayout.LayoutParams setWallpaperParams = (FrameLayout.LayoutParams) mSetWallpaper.getLayoutParams();
        RelativeLayout.LayoutParams mOpenParams = (RelativeLayout.LayoutParams) mOpen.getLayoutParams();
        ViewGroup.LayoutParams mSpaceParams = mSpace.getLayoutParams();
        CoordinatorLayout.LayoutParams mBottomParams = (CoordinatorLayout.LayoutParams) mBottom_sheet.getLayoutParams();

        // Starts from the gesture-navigation margin and replaces it when three-button navigation
        // is active.
        marginBottom = getApplication().getResources().getDimensionPixelSize(R.dimen.set_wallpaper_button_margin_bottom_gesture);
        boolean isThreeButtonNavigation = this.isThreeButtonNavigationEnabled(this.getContext());
        if (isThreeButtonNavigation) {
            Log.i(TAG, "three button navigation");
            marginBottom = getApplication().getResources().getDimensionPixelSize(R.dimen.set_wallpaper_button_margin_bottom_three_button);
        } else {
            Log.i(TAG, "gesture navigation");
        }

        Log.i(TAG, "marginBottom:" + marginBottom);
        setWallpaperParams.bottomMargin = marginBottom;
        mOpenParams.bottomMargin = marginBottom;
        // The space strip is the 52dp button row plus the bottom margin, and the sheet is 339dp
        // plus the same margin, so their difference (split in onSlide) does not depend on the
        // navigation mode.
        mSpaceParams.height = marginBottom + DpUtil.dip2px(this, 52);
        mBottomParams.height = marginBottom + DpUtil.dip2px(this, 339);

        mSetWallpaper.setLayoutParams(setWallpaperParams);
        mSpace.setLayoutParams(mSpaceParams);
        mBottom_sheet.setLayoutParams(mBottomParams);
        mOpen.setLayoutParams(mOpenParams);

        // Stores the pixel height for spaceTop and split; it is only valid after this method runs.
        spaceBottomHeight = mSpaceParams.height;

    }

    @Override
    public void onClick(View view) {
        if (view == mSetWallpaper) {
            Log.i("wyl", "mSetWallpaper setOnClickListener colorValue:" + colorValue);
            // Saves the list position only in list mode and -1 otherwise; initPageData reads these
            // values back on the next launch.
            ColorPickerPreferenceManager.getInstance(this).setColorPosition(colorType == 1 ? selectColorPos : -1);
            // colorValue must parse as a color here; it is the slider-adjusted value, not the base
            // list color.
            ColorPickerPreferenceManager.getInstance(this).setColor("initColor", Color.parseColor(colorValue));
            ColorPickerPreferenceManager.getInstance(this).setColorType(colorType);
            ColorPickerPreferenceManager.getInstance(this).setStyle(styleSelectPos);
            Toast.makeText(this, getString(R.string.wallpaper_setting), Toast.LENGTH_SHORT).show();
            colorRender.setWallpaper();
            Toast.makeText(this, getString(R.string.configuration_successful), Toast.LENGTH_SHORT).show();
            finish();
        } else if (view == mOpen) {
            // Shows the sheet again and hides the tap-catching mask.
            mMaskLauncher.setVisibility(View.GONE);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (view == mClose) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (view == mMaskLauncher) {
            mMaskLauncher.setVisibility(View.GONE);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (view == bottomView) {
            mMaskLauncher.setVisibility(View.VISIBLE);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onDestroy() {
        TranLog.e("GdxActivity", "GdxActivity onDestroy");
        // The renderer is released before super.onDestroy tears down the libGDX application.
        if (colorRender != null) {
            colorRender.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isDarkMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        Log.i(TAG, "isDarkMode: " + isDarkMode);

        // Drawables and colors are fetched again so the versions for the new night-mode setting
        // are used.
        mBottom_sheet.setBackground(getDrawable(R.drawable.bottom_sheet_bg));
        mSpace.setBackground(getDrawable(R.drawable.bottom_sheet_bg));
        mColorTv.setTextColor(getColor(com.transsion.widgetsThemes.R.color.os_text_primary_color));
        mStyleTv.setTextColor(getColor(com.transsion.widgetsThemes.R.color.os_text_primary_color));
        mClose.setBackground(getDrawable(com.transsion.widgetslib.R.drawable.os_ic_close_hios));

        // Same light or dark rule as setStatusAndNavigationBar, but with the fresh configuration.
        setLightNavigationBar(!isDarkMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks libGDX for a frame so the preview is redrawn when the activity returns, including
        // after the picker closes.
        Gdx.graphics.requestRendering();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
