package com.transsion.widgetsbottomsheet.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.transsion.widgetsbottomsheet.R;
import com.transsion.widgetslib.util.Utils;

/**
 * Run host of the bottom sheet (README): a sheet with one page, a plain text layout 300dp high,
 * under the title "Bottom sheet" with back and close icons that both finish. It prints when it
 * finishes.
 */
public class BottomSheetHost extends OSBaseBottomSheetDialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A host started without a manifest entry takes its theme here.
        setTheme(R.style.OSBottomSheetDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initView() {
        TextView text = (TextView) LayoutInflater.from(this).inflate(getLayoutResID(), null, false);
        text.setText("Drag the sheet down to close it");
        addPage(text).setTitle("Bottom sheet")
                .setOnTitleBackIconClickListener(v -> finish())
                .setOnTitleCloseIconClickListener(v -> finish());
        text.getLayoutParams().height = Utils.dp2px(this, 300);
        setCustomEnterDuration(200L);
    }

    @Override
    public void finish() {
        System.out.println("sheet finishes");
        super.finish();
    }
}
