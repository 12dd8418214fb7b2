package com.transsion.widgetslib.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Run host of the prompt dialog (README): an activity that shows one dialog, of the kind the
 * extra "kind" names (buttons, list, single, multi or checked; buttons when absent), and prints
 * what the dialog's listeners receive.
 */
public class PromptDialogHost extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String kind = getIntent().hasExtra("kind") ? getIntent().getStringExtra("kind") : "buttons";
        CharSequence[] colours = {"Red", "Green", "Blue"};
        DialogInterface.OnClickListener print = (dialog, which) -> System.out.println("listener: which=" + which);
        PromptDialog.Builder builder = new PromptDialog.Builder(this)
                .setTitle("Prompt dialog (" + kind + ")")
                .setNegativeButton("Cancel", print)
                .setPositiveButton("OK", print)
                .setOnCancelListener(dialog -> System.out.println("listener: cancelled"))
                .setOnDismissListener(dialog -> System.out.println("listener: dismissed"));
        if (kind.equals("list")) {
            builder.setItems(colours, print);
        } else if (kind.equals("single")) {
            builder.setSingleChoiceItems(colours, 0, print);
        } else if (kind.equals("multi")) {
            builder.setMultiChoiceItems(colours, new boolean[]{true, false, false}, (dialog, which, checked) ->
                    System.out.println("listener: which=" + which + " checked=" + checked));
        } else if (kind.equals("checked")) {
            builder.setMessage("Leave without saving?").setSingleChecked("Don't ask again", false, print);
        } else {
            builder.setMessage("Leave without saving?").setNeutralButton("Later", print);
        }
        builder.show();
    }
}
