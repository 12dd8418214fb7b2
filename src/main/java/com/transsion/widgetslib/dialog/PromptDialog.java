package com.transsion.widgetslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.widgetslib.R;

/**
 * The library's prompt dialog: a panel at the bottom of the window with a title, a message or a
 * list, and up to three buttons, laid out by its PromptController. Build it with {@link Builder}.
 */
public class PromptDialog extends Dialog {
    public final PromptController mPrompt;

    public PromptDialog(Context context) {
        super(context);
        mPrompt = new PromptController(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrompt.installContent();
        // The panel spans the window's width, on the library's panel colour.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(R.color.os_altitude_secondary_color);
    }

    /**
     * Back and, where allowed, a touch outside cancel the dialog only while it is cancelable.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mPrompt.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mPrompt.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Collects the dialog's settings in a PromptParams, which fills the dialog's controller when
     * the dialog is created. Each setter returns the builder.
     */
    public static class Builder {
        public final PromptParams P;

        public Builder(Context context) {
            P = new PromptParams(context);
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * A positive button that starts disabled is enabled while a list item or the single
         * checked option is checked.
         */
        public Builder setPositiveButtonEnable(boolean enable) {
            P.mPositiveButtonEnable = enable;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        /**
         * With false, a button runs its listener and the dialog stays.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            P.mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            P.mCancelOutSide = cancel;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            P.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            P.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            P.mOnKeyListener = listener;
            return this;
        }

        /**
         * A plain list: a tap tells the listener the item's index and closes the dialog.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            return this;
        }

        /**
         * A plain list of the cursor's labelColumn, read from its current position on.
         */
        public Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
            P.mCursor = cursor;
            P.mLabelColumn = labelColumn;
            P.mOnClickListener = listener;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            P.mAdapter = adapter;
            P.mOnClickListener = listener;
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter, DialogInterface.OnClickListener listener) {
            P.mRecyclerAdapter = adapter;
            P.mOnClickListener = listener;
            return this;
        }

        /**
         * A list with one checked item (checkedItem, -1 for none): a tap tells the listener and
         * checks the tapped item; the dialog stays.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            P.mItems = items;
            return setSingleChoice(checkedItem, listener);
        }

        public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                                            DialogInterface.OnClickListener listener) {
            P.mCursor = cursor;
            P.mLabelColumn = labelColumn;
            return setSingleChoice(checkedItem, listener);
        }

        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            P.mAdapter = adapter;
            return setSingleChoice(checkedItem, listener);
        }

        public Builder setSingleChoiceItems(RecyclerView.Adapter adapter, int checkedItem,
                                            DialogInterface.OnClickListener listener) {
            P.mRecyclerAdapter = adapter;
            return setSingleChoice(checkedItem, listener);
        }

        private Builder setSingleChoice(int checkedItem, DialogInterface.OnClickListener listener) {
            P.mCheckedItem = checkedItem;
            P.mOnClickListener = listener;
            P.mIsSingleChoice = true;
            return this;
        }

        /**
         * A list of check boxes, checked as checkedItems says (null: none); a tap toggles the item
         * and tells the listener its new state.
         */
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           DialogInterface.OnMultiChoiceClickListener listener) {
            P.mItems = items;
            P.mCheckedItems = checkedItems;
            P.mOnCheckboxClickListener = listener;
            P.mIsMultiChoice = true;
            return this;
        }

        /**
         * Check boxes for the cursor's labelColumn, checked where its isCheckedColumn holds 1.
         */
        public Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn,
                                           DialogInterface.OnMultiChoiceClickListener listener) {
            P.mCursor = cursor;
            P.mIsCheckedColumn = isCheckedColumn;
            P.mLabelColumn = labelColumn;
            P.mOnCheckboxClickListener = listener;
            P.mIsMultiChoice = true;
            return this;
        }

        /**
         * One check box below the content, such as "don't ask again": the positive button is
         * enabled while it is checked, and a tap tells the listener (which 0).
         */
        public Builder setSingleChecked(CharSequence text, boolean checked, DialogInterface.OnClickListener listener) {
            P.mSingleCheckedText = text;
            P.mIsSingleChecked = checked;
            P.mOnClickListener = listener;
            return this;
        }

        /**
         * Builds the dialog; the listeners of cancel, dismiss and keys go to the dialog itself.
         */
        public PromptDialog create() {
            PromptDialog dialog = new PromptDialog(P.mContext);
            P.apply(dialog.mPrompt);
            // Outside first: allowing it makes a Dialog cancelable, which setCancelable then settles.
            dialog.setCanceledOnTouchOutside(P.mCancelOutSide);
            dialog.setCancelable(P.mCancelable);
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnDismissListener(P.mOnDismissListener);
            dialog.setOnKeyListener(P.mOnKeyListener);
            return dialog;
        }

        public PromptDialog show() {
            PromptDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
