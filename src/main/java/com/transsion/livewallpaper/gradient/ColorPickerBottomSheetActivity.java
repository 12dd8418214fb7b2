/*
 * Bottom-sheet screen where the user picks a color and sees a short history of recent colors.
 * initView inflates the page, wires up the picker and a six-column history grid, loads the history
 * from SPRepository and sizes the sheet. initListener then keeps the last user-picked hex value in
 * colorValueFromUser. finish returns that value to the caller as the colorPick extra. onDestroy
 * moves the value to the front of the history, stores the picker state under that color and
 * persists the list. The selector point and color also survive recreation through the
 * instance-state bundle.
 */
package com.transsion.livewallpaper.gradient;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.Gdx;
import com.transsion.common.repository.SPRepository;
import com.transsion.common.utils.DpUtil;
import com.transsion.livewallpaper.gradient.adapter.ColorHistoryAdapter;
import com.transsion.livewallpaper.gradient.colorpicker.ColorEnvelope;
import com.transsion.livewallpaper.gradient.colorpicker.ColorPickerView;
import com.transsion.livewallpaper.gradient.colorpicker.flag.BubbleFlag;
import com.transsion.livewallpaper.gradient.colorpicker.listeners.ColorEnvelopeListener;
import com.transsion.livewallpaper.gradient.colorpicker.preference.ColorPickerPreferenceManager;
import com.transsion.widgetsbottomsheet.bottomsheet.OSBaseBottomSheetDialog;

import java.util.ArrayList;

public class ColorPickerBottomSheetActivity extends OSBaseBottomSheetDialog {

   public   ColorPickerView   colorPickerView;
   public   RecyclerView   mHistoryRecyclerView;
   /**
    * Most recent color first. initData replaces this list with the stored one, and saveData drops
    * the entry at lastIndex when the list already holds six.
    */
   public   ArrayList<String>  mHistoryColorList  = new ArrayList<>();
   /**
    * Stays null until the user moves the picker. Only user-driven selections set it, as '#'
    * followed by the envelope hex code.
    */
   public   String   colorValueFromUser;
   public   String  colorValue = "";
   /**
    * Index of the oldest history entry once the list holds six colors.
    */
   public   int   lastIndex  = 5;
   public   ColorHistoryAdapter mColorAdapter ;
   public    View  view;
   public    int   marginBottom  =  0;

   /**
    * Must run after mHistoryRecyclerView gets its layout manager, because initListener relies on
    * the mColorAdapter created here.
    */
   private void initData() {
       mHistoryColorList.clear();
       mHistoryColorList = SPRepository.getInstance().getDataList("color_history");
       mColorAdapter = new ColorHistoryAdapter(this, mHistoryColorList);
       mHistoryRecyclerView.setAdapter(mColorAdapter);
       mColorAdapter.notifyDataSetChanged();
   }

   private void  initListener(){
      mColorAdapter.setColorSelectlistener(new ColorHistoryAdapter.OnColorClickListener() {
         @Override
         public void OnColorClickCallBack(int position, String color) throws IllegalAccessException {
             // Clicking a history swatch restores the picker state that was saved under that color
             // string.
             colorPickerView.preferenceManager.restoreColorPickerData(colorPickerView, color);
             Log.i("devlog", "history item click color\uff1a" + color + "  ; position:" + position);
             } });
      colorPickerView.setOnTouchListener(new View.OnTouchListener()
      {
         @Override
         public boolean onTouch(View v, MotionEvent event)
         {
            // Holding the disallow flag from down to up stops the sheet's parent from taking over
            // the drag, so the selector can move. Returning false leaves the event for the picker
            // itself to handle.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
               // Disallow the touch request for parent scroll on touch of child view
               colorPickerView.requestDisallowInterceptTouchEvent(true);

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
               // Allow the touch request for parent scroll on touch of child view
               colorPickerView.requestDisallowInterceptTouchEvent(false);

            }

            return false;
         }
      });

        colorPickerView.setColorListener(new ColorEnvelopeListener() {
         @Override
         public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
             Log.i("OSBaseBottomSheetDialog", "fromUser :" + fromUser + " #" + envelope.getHexCode());
             // Programmatic updates, such as a restore from history, report fromUser as false, so
             // they change neither the returned value nor the saved one.
             if (fromUser) {
               colorValueFromUser = "#" + envelope.getHexCode();
           }
         }
      });

   }

   /**
    * If the picked color is already in the history, its saved selector and brightness data are
    * cleared and it is removed, so adding it again moves it to the front instead of duplicating
    * it. Otherwise a list of six drops its entry at lastIndex along with that entry's saved data.
    * Example: history [A,B,C,D,E,F] with a new pick G becomes [G,A,B,C,D,E]. History [A,B,C] with
    * B picked becomes [B,A,C].
    */
   private void saveData() {
      if (!TextUtils.isEmpty(colorValueFromUser)) {
            if (mHistoryColorList.contains(colorValueFromUser)) {
             colorPickerView.preferenceManager.clearSavedSelectorPosition(colorValueFromUser);
             colorPickerView.preferenceManager.clearSavedBrightnessSlider(colorValueFromUser);
               mHistoryColorList.remove(colorValueFromUser);
         }else {
               if (mHistoryColorList.size() == 6) {
                  colorPickerView.preferenceManager.clearSavedSelectorPosition(mHistoryColorList.get(lastIndex));
                  colorPickerView.preferenceManager.clearSavedBrightnessSlider(mHistoryColorList.get(lastIndex));
                  mHistoryColorList.remove(lastIndex);
               }
         }
         mHistoryColorList.add(0, colorValueFromUser);
            // The current picker state is saved under the new front color, and a later click on
            // that swatch restores it.
            ColorPickerPreferenceManager.getInstance(this).saveColorPickerData(colorPickerView, mHistoryColorList.get(0));
         SPRepository.getInstance().setDataList("color_history", mHistoryColorList);
      }
   }


    @Override
    public boolean getDragHandlerVisibility() {
       return false;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.bottom_sheet_colorpicker;
    }

    @Override
    public void initView() {
        com.transsion.widgetslib.util.Utils.adaptDyColor(this,
                false,
                com.transsion.widgetslib.util.Utils.getAppTheme(
                        com.transsion.widgetslib.R.style.OSDefaultColorHIOS,
                        com.transsion.widgetslib.R.style.OSDefaultColorXOS,
                        com.transsion.widgetslib.R.style.OSDefaultColorITELOS
                )
        );
        // Switches libGDX to on-demand rendering while the sheet is open.
        Gdx.graphics.setContinuousRendering(false);
      view  =  LayoutInflater.from(this).inflate(getLayoutResID(),
              null, false);
        addPage(
                    view
                ).setTitle(getString(R.string.color))
                .setBackIconVisibility(true)
                .setOnTitleBackIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setOnTitleCloseIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
         this.setCustomEnterDuration(200L);
        colorPickerView  = findViewById(R.id.colorPickerView);
        colorPickerView.setFlagView(new BubbleFlag(this));
        mHistoryRecyclerView = findViewById(R.id.history_color);
        // Six columns match the six entries at which saveData starts dropping colors, so a history
        // of six fills one row.
        GridLayoutManager layout = new GridLayoutManager(this,6);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryRecyclerView.setLayoutManager(layout);
        initData();
        initListener();
        setBottomHight();
    }

    /**
     * Screen height minus the configuration height and the status bar is positive when a
     * navigation bar takes up space. That case is treated as three-button navigation with an 8dp
     * margin, and gesture navigation keeps 20dp. The sheet height is then 306dp plus the margin,
     * for example 326dp with gestures.
     */
    private  void  setBottomHight() {
        Configuration configuration = getResources().getConfiguration();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
          marginBottom =  DpUtil.dip2px(this, 20);
        if(Utils.getScreenHeight(this) -  DpUtil.dip2px(this,  configuration.screenHeightDp)  - Utils.getStatusBarHeight(getResources())  > 0){
            Log.i("navigation", "three button navigation");
            marginBottom =  DpUtil.dip2px(this, 8);
        } else {
            Log.i("navigation", "gesture navigation");
        }
        lp.height = DpUtil.dip2px(this, 306) + marginBottom;
        view.setLayoutParams(lp);

    }

   @Override
   public void onDestroy() {
       // Saving on destroy means the history records only the last color the user picked during
       // the session.
       saveData();
       super.onDestroy();
   }




   @Override
   public  void onResume(){
       super.onResume();
       // Recomputed on resume so that a change in navigation mode while away is reflected in the
       // sheet height.
       setBottomHight();
   }

     @Override
     public void finish() {
       Intent intent = new Intent(ColorPickerBottomSheetActivity.this, GradientGdxActivity.class);
       // Sent even when nothing was picked, in which case the extra is null.
       intent.putExtra("colorPick", colorValueFromUser);
       setResult(RESULT_OK, intent);
       super.finish();
       // Zero animations close the sheet without a window transition.
       overridePendingTransition(0, 0);
     }



   public int   x;
   public int   y;
   public  int   instanceColor;

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {

      // Nothing is stored when the picker has no selected point.
      Point selectedPoint = colorPickerView.getSelectedPoint();
      int color = colorPickerView.getColor();
      if (selectedPoint != null)
      {
         outState.putInt("x", selectedPoint.x);
         outState.putInt("y", selectedPoint.y);
         outState.putInt("color", color);
      }
      super.onSaveInstanceState(outState);

   }

   @Override
   public void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
   {
      x = savedInstanceState.getInt("x");
      y = savedInstanceState.getInt("y");
      instanceColor = savedInstanceState.getInt("color");

      // getInt returns 0 for a missing key, so a zero coordinate or color is treated as nothing
      // saved and the selector stays where it is.
      if (instanceColor != 0 && x!= 0 &&  y!= 0 )
      {
         colorPickerView.moveSelectorPoint(x, y, instanceColor);
      }
      super.onRestoreInstanceState(savedInstanceState);

   }



}
