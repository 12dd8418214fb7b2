/*
 * Holds the settings a prompt dialog is built from and copies them into a PromptController in one
 * pass. Callers fill the public fields and then call apply. It sets the titles, icon, message,
 * custom view and the three buttons, then picks at most one list source, then applies checked
 * state, dismissal and cancel flags. Fields are read only when apply runs, so changes made
 * afterwards reach the controller only if apply is called again.
 */
package com.transsion.widgetslib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

public final class PromptParams {
    public final Context mContext;
    public Drawable mIcon;
    public CharSequence mTitle;
    public CharSequence mTopTitle;
    public CharSequence mMessage;
    public CharSequence mPositiveButtonText;
    public DialogInterface.OnClickListener mPositiveButtonListener;
    /**
     * Defaults to enabled. Apply sets it right after the positive button is created.
     */
    public boolean mPositiveButtonEnable = true;
    public CharSequence mNegativeButtonText;
    public DialogInterface.OnClickListener mNegativeButtonListener;
    public CharSequence mNeutralButtonText;
    public DialogInterface.OnClickListener mNeutralButtonListener;
    public boolean mCancelable;
    public boolean mCancelOutSide;
    public DialogInterface.OnDismissListener mOnDismissListener;
    public DialogInterface.OnCancelListener mOnCancelListener;
    public DialogInterface.OnKeyListener mOnKeyListener;
    public CharSequence[] mItems;
    public ListAdapter mAdapter;
    public RecyclerView.Adapter mRecyclerAdapter;
    public Cursor mCursor;
    public DialogInterface.OnClickListener mOnClickListener;
    public String mLabelColumn;
    public String mIsCheckedColumn;
    public boolean mIsSingleChecked;
    public CharSequence mSingleCheckedText;
    public boolean mIsButtonVertical;
    public boolean mIsMultiChoice;
    public boolean[] mCheckedItems;
    public boolean mIsSingleChoice;
    /**
     * -1 means no preselected row. It is passed to the controller only when mIsSingleChoice is
     * set.
     */
    public int mCheckedItem = -1;
    public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
    public View mView;
    public int mViewLayoutResId;
    public boolean mIsAlert;
    public boolean mAutoDismiss = true;
    public boolean mIsInputDialog;
    public boolean mElegant = true;
    public boolean mIsAppDialogFragment;
    public int mNoBtnInsets;
    public AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public interface OnPrepareListViewListener {

        void onPrepareListView(ListView listView);
    }

    /**
     * Both cancel flags start true, so a dialog built without changing them can be cancelled and
     * also closes on an outside touch.
     */
    public PromptParams(final Context context) {
        mContext = context;
        mCancelable = true;
        mCancelOutSide = true;
    }

    public void apply(PromptController prompt) {
        prompt.setTopTitle(mTopTitle);

        prompt.setTitleView(mTitle);

        prompt.setIcon(mIcon);

        prompt.setMessageView(mMessage);

        prompt.setView(mViewLayoutResId, mView);

        prompt.setIsAlert(mIsAlert);

        prompt.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText,
                mPositiveButtonListener, null);
        prompt.setPositiveButtonEnable(mPositiveButtonEnable);

        prompt.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText,
                mNegativeButtonListener, null);

        prompt.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText,
                mNeutralButtonListener, null);

        prompt.setButtonVertical(mIsButtonVertical);

        prompt.setNoBtnBottomInsets(mNoBtnInsets);
        // Multi-choice takes precedence over single-choice, which takes precedence over a plain
        // list. In multi-choice mode only mItems or mCursor are used; any adapter is ignored.
        if (mIsMultiChoice) {
            if (mItems != null) {
                prompt.setMultiChoiceList(mItems, mCheckedItems, mOnCheckboxClickListener);
            } else if (mCursor != null) {
                prompt.setMultiChoiceList(mCursor, mLabelColumn, mIsCheckedColumn, mOnCheckboxClickListener);
            }
        } else if (mIsSingleChoice) {
            // Source priority is mItems, then mRecyclerAdapter, then mAdapter, with mCursor used
            // only when both adapters are null. For example, if mItems is null and both adapters
            // are set, the RecyclerView adapter wins and the cursor is never read.
            if (mItems != null) {
                prompt.setSingleChoiceList(mItems, mOnClickListener);
            } else if (mRecyclerAdapter == null && mAdapter == null) {
                if (mCursor != null) {
                    prompt.setSingleChoiceList(mCursor, mLabelColumn, mOnClickListener);
                }
            } else {
                if (mRecyclerAdapter != null) {
                    prompt.setSingleChoiceList(mRecyclerAdapter, mOnClickListener);
                } else {
                    prompt.setSingleChoiceList(mAdapter, mOnClickListener);
                }
            }
        } else {
            // The plain list uses the same source priority as single-choice and the same
            // mOnClickListener.
            if (mItems != null) {
                prompt.setList(mItems, mOnClickListener);
            } else if (mRecyclerAdapter == null && mAdapter == null) {
                if (mCursor != null) {
                    prompt.setList(mCursor, mLabelColumn, mOnClickListener);
                }
            } else {
                if (mRecyclerAdapter != null) {
                    prompt.setList(mRecyclerAdapter, mOnClickListener);
                } else {
                    prompt.setList(mAdapter, mOnClickListener);
                }
            }
        }
        // The single-checked row is added in every list mode whenever its text is non-null. It
        // shares mOnClickListener with the list.
        if (null != mSingleCheckedText) {
            prompt.setSingleChecked(mSingleCheckedText, mIsSingleChecked, mOnClickListener);
        }
        // When single-choice is on, the checked index is pushed even if it is still -1, so the
        // controller always receives an explicit selection.
        if (this.mIsSingleChoice) {
            prompt.setCheckedItem(mCheckedItem);
        }
        prompt.setAutoDismiss(mAutoDismiss);
        prompt.setIsInputDialog(mIsInputDialog);
        prompt.setIsAppDialogFragment(mIsAppDialogFragment);
        // Cancel behaviour is applied last, after all content and buttons have been set.
        prompt.setCancelable(mCancelable);
        prompt.setCanceledOnTouchOutside(mCancelOutSide);
    }
}
