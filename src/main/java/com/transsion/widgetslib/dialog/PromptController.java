/*
 * Builds a prompt dialog anchored to the bottom of a given Window and lays out its title, message,
 * list, custom view and button row. Setters store content in fields, some of which inflate views
 * early. installContent then sets the root view, and setupView assembles the stored pieces into
 * the content RelativeLayout and inflates the buttons. Button clicks travel as Messages through
 * ButtonHandler, which calls the listener and can then dismiss the dialog. List dialogs use
 * ContentAdapter, which reaches back to this controller through a weak reference to read and
 * change mCheckedItem and mCheckedItems.
 */
package com.transsion.widgetslib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.effectengine.bounceeffect.IOverScrollDecor;
import com.transsion.effectengine.bounceeffect.IOverScrollListener;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.widgetslib.R;
import com.transsion.widgetslib.adapter.RecyclerAdapter;
import com.transsion.widgetslib.drawable.OSCheckedDrawable;
import com.transsion.widgetslib.drawable.OSRadioDrawable;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.view.damping.DampingLayout;
import com.transsion.widgetslib.view.damping.OSScrollbarLayout;
import com.transsion.widgetslib.widget.timepicker.OSDateTimePicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the views and options for one dialog. Fields set before installContent decide what
 * setupView builds; later calls to setTitle or setMessage update the views that already exist.
 */
public final class PromptController {

    public final Context mContext;

    public final DialogInterface mDialogInterface;
    public final Window mWindow;
    /**
     * Inflated lazily by setTitleView, setTopTitle, setTitleSingleLine or setIcon; null means
     * setupView adds no title row.
     */
    public LinearLayout mTitleView;

    /**
     * Created only when setMessageView receives non-empty text; holds the text_message TextView.
     */
    public DampingLayout mScrollMessageView;

    /**
     * Wrapper inflated by setView, and so also by setSingleChecked, around the custom content;
     * null means no custom view.
     */
    public FrameLayout mFrameContainer;

    /**
     * Set only when generateListView receives a ContentAdapter; the choice handlers and
     * setListPositiveButtonStatus use it.
     */
    public ContentAdapter mContentAdapter;

    /**
     * ListView or RecyclerView returned by generateListView; setupView adds its parent wrapper to
     * the container, not the list itself.
     */
    public View mListView;

    /**
     * Check row created by setSingleChecked; when present, its checked state decides whether the
     * positive button is enabled.
     */
    public CheckedTextView mCheckedView;

    /**
     * Text and Message for each button are stored by setButton; the Button fields stay null until
     * setupButtons finds them in the inflated row.
     */
    public CharSequence mButtonPositiveText;
    public Message mButtonPositiveMessage;
    public Button mButtonPositive;
    public CharSequence mButtonNegativeText;
    public Message mButtonNegativeMessage;
    public Button mButtonNegative;
    public CharSequence mButtonNeutralText;
    public Message mButtonNeutralMessage;
    public Button mButtonNeutral;

    /**
     * Selected index in single-choice mode, -1 meaning none; ContentAdapter reads and writes it
     * through its weak reference.
     */
    public int mCheckedItem = -1;

    public Drawable mIcon;

    /**
     * Per-item flags in multi-choice mode, toggled in place by ContentAdapter.setSelectedPst, so
     * an array passed in with matching length is changed directly.
     */
    public boolean[] mCheckedItems;

    /**
     * Set to true only by setButton with non-empty text; setupButtons shows or hides each button
     * from these flags.
     */
    public boolean mHasPositiveButton;
    public boolean mHasNegativeButton;
    public boolean mHasNeutralButton;
    /**
     * setupButtons resets this to false when a custom view contains a visible text editor.
     */
    public boolean mIsButtonVertical = false;

    /**
     * Natural height of the custom view measured in setView; a runnable posted by setupView
     * compares the laid-out height with it.
     */
    public int mFrameContainerTrueHeight;

    /**
     * Bottom margin given to mContainer when no button was registered.
     */
    public int mNoBtnBottomInsets;

    public boolean mIsAlert;

    /**
     * Initial enabled state of the positive button; when false, list selections enable it once at
     * least one item is checked.
     */
    public boolean mPositiveButtonEnable = true;

    /**
     * Touches outside the window dismiss the dialog only when both this flag and mCancelable are
     * true.
     */
    public boolean mCancelOutSide;
    public boolean mCancelable;

    /**
     * When true, every button click also queues a dismiss after the click message.
     */
    public boolean mAutoDismiss = true;

    /**
     * Counts as input ability, and drops the divider margin from the container's bottom margin in
     * setupButtons.
     */
    public boolean mIsInputDialog = false;

    public boolean mIsAppDialogFragment = false;

    /**
     * Root view inflated in the constructor; setupView fills mContainer and mBtnLayout, both found
     * inside it.
     */
    public final FrameLayout mView;

    public final RelativeLayout mContainer;
    public final LinearLayout mBtnLayout;
    /**
     * ButtonHandler created with the no-argument Handler constructor, so it runs on the Looper of
     * the thread that builds the controller.
     */
    public final Handler mHandler;
    public final LayoutInflater mInflater;

    /**
     * One listener serves all three buttons and tells them apart by identity. Message.obtain
     * copies the stored Message, because a sent Message is recycled after handling and the stored
     * one must survive for later clicks.
     */
    public final View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m;
            if (v == mButtonPositive && mButtonPositiveMessage != null) {
                m = Message.obtain(mButtonPositiveMessage);
            } else if (v == mButtonNegative && mButtonNegativeMessage != null) {
                m = Message.obtain(mButtonNegativeMessage);
            } else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
                m = Message.obtain(mButtonNeutralMessage);
            } else {
                // A button registered without a listener or Message gets no callback; only the
                // dismiss below can follow.
                m = null;
            }
            if (m != null) {
                m.sendToTarget();
            }
            // With mAutoDismiss false the dialog stays open after a click, so the listener must
            // dismiss it itself.
            if (mAutoDismiss) {
                // Post a message so we dismiss after the above handlers are executed.
                mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialogInterface)
                        .sendToTarget();
            }
        }
    };

    /**
     * Configures the window and inflates the root; the window features must be set here because
     * installContent sets the content view later.
     */
    public PromptController(Context context, DialogInterface dialogInterface, Window window) {
        mContext = context;
        mDialogInterface = dialogInterface;
        mWindow = window;
        mHandler = new ButtonHandler(dialogInterface);
        mInflater = LayoutInflater.from(context);
        // Window.requestFeature has to be called before any content is set on the window, or
        // Android throws.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setGravity(Gravity.BOTTOM);

        // Inflated with a null parent, so the root's own layout_ attributes in XML are not turned
        // into LayoutParams here.
        mView = (FrameLayout) mInflater.inflate(R.layout.os_prompt_dialog_container, null);
        // Consumes every touch on the root. A dismiss is queued only when the dialog is
        // cancelable, canceling on outside touch is on, and shouldCloseOnTouch accepts the event.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCancelable && mCancelOutSide
                        && shouldCloseOnTouch(context, event)) {
                    mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialogInterface)
                            .sendToTarget();
                }
                return true;
            }
        });

        mContainer = mView.findViewById(R.id.mContainer);
        mBtnLayout = mView.findViewById(R.id.btnLayout);
    }

    /**
     * Depth-first search for a view that reports itself as a text editor. Children are checked
     * last to first and only when VISIBLE, while the starting view is tested whatever its
     * visibility. A layout whose only EditText is GONE returns false.
     */
    public static boolean canTextInput(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }

        if (!(v instanceof ViewGroup)) {
            return false;
        }

        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            v = vg.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && canTextInput(v)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Makes mCheckedItems exactly items.length long. With 3 items and checkedItems {true} it
     * becomes {true, false, false}; with {t, f, t, t} only the first three are kept; with an equal
     * length the caller's array is shared, not copied.
     */
    private void dealCheckItems(CharSequence[] items, boolean[] checkedItems) {
        if (checkedItems == null) {
            mCheckedItems = new boolean[items.length];
            return;
        }

        if (items.length == checkedItems.length) {
            mCheckedItems = checkedItems;
        } else {
            mCheckedItems = new boolean[items.length];

            int i = 0;
            while (i < items.length) {
                mCheckedItems[i] = (i < checkedItems.length) && checkedItems[i];
                i++;
            }
        }
    }

    /**
     * Inflates the compat wrapper with mContainer for LayoutParams without attaching it, and
     * returns the inner ListView; the wrapper stays reachable as its parent for setupView.
     */
    private View generateListView(ListAdapter adapter, final AdapterView.OnItemClickListener listener) {
        View wrapper = mInflater.inflate(R.layout.os_prompt_dialog_list_compat, mContainer, false);
        ListView lv = wrapper.findViewById(R.id.os_damp_list_view_compat);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(listener);
        lv.setDivider(null);
        return lv;
    }

    /**
     * Builds a vertical RecyclerView inside its wrapper. The item click listener is wired only for
     * RecyclerAdapter subclasses, and a ContentAdapter is also remembered and given a weak
     * reference to this controller so it can keep choice state here.
     */
    private RecyclerView generateListView(RecyclerView.Adapter adapter, final AdapterView.OnItemClickListener listener) {

        View wrapper = mInflater.inflate(R.layout.os_prompt_dialog_list, mContainer, false);
        RecyclerView lv = wrapper.findViewById(R.id.os_damp_list_view);
        lv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        lv.setItemAnimator(new DefaultItemAnimator());

        if (adapter instanceof RecyclerAdapter) {
            ((RecyclerAdapter) adapter).setOnItemClickListener(listener);
            if (adapter instanceof ContentAdapter) {
                mContentAdapter = (ContentAdapter) adapter;
                mContentAdapter.setWeakReference(this);
            }
        }
        lv.setAdapter(adapter);

        // When Utils.VERSION_T_GO is false, a bounce overscroll is attached, and the scrollbar
        // parent, if it is an OSScrollbarLayout, receives each overscroll value.
        if (!Utils.VERSION_T_GO) {
            IOverScrollDecor decor = OverScrollDecorHelper.setUpOverScroll(lv, 0, false);
            View listParent = wrapper.findViewById(R.id.os_damp_list_view_parent);
            if (listParent instanceof OSScrollbarLayout && decor != null) {
                OSScrollbarLayout viewSVLayout = (OSScrollbarLayout) listParent;
                viewSVLayout.setOverScrollView(lv);
                //添加阻尼的监听
                decor.setOverScrollListener(new IOverScrollListener() {
                    @Override
                    public void onOverScrollUpdated(float value) {
                        viewSVLayout.onOverScrollUpdated(value);
                    }
                });
            }
        }

        return lv;
    }

    /**
     * Returns null for unknown ids and for every id before setupButtons has run; after it, a
     * button that was not registered still exists but is GONE.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mButtonPositive;
            case DialogInterface.BUTTON_NEGATIVE:
                return mButtonNegative;
            case DialogInterface.BUTTON_NEUTRAL:
                return mButtonNeutral;
            default:
                return null;
        }
    }

    /**
     * Places a view below the title, whose id setupView assigns to mTitleView; this is used for
     * the message, for a list without a message, and for a lone custom view.
     */
    private RelativeLayout.LayoutParams getLayoutParamsContentLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.os_module_dialog_damping_layout_title);
        return layoutParams;
    }

    /**
     * Used only for the custom view when a message is present, to place it below the view with id
     * os_module_dialog_damping_layout_content.
     */
    private RelativeLayout.LayoutParams getLayoutParamsCustomLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.os_module_dialog_damping_layout_content);
        return layoutParams;
    }

    private RelativeLayout.LayoutParams getLayoutParamsTitleLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return layoutParams;
    }

    public CheckedTextView getCheckedView() {
        return mCheckedView;
    }

    public boolean getIsAppDialogFragment() {
        return mIsAppDialogFragment;
    }

    public View getListView() {
        return mListView;
    }

    public int getNoBtnBottomInsets() {
        return mNoBtnBottomInsets;
    }

    /**
     * Returns null when no title row was ever created.
     */
    public TextView getTitleView() {
        return mTitleView != null ? mTitleView.findViewById(R.id.text_title) : null;
    }

    /**
     * Same reverse, visible-only traversal as canTextInput, except that the starting view must
     * also be VISIBLE to match; it detects an OSDateTimePicker anywhere inside.
     */
    private boolean hasPickView(View v) {
        if (v.getVisibility() == View.VISIBLE && v instanceof OSDateTimePicker) {
            return true;
        }

        if (!(v instanceof ViewGroup)) {
            return false;
        }

        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            v = vg.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && hasPickView(v)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for a horizontal row holding exactly positive and negative; setupButtons shows the
     * divider just in that case.
     */
    private boolean haveHorPNOnly() {
        return !mIsButtonVertical && mHasPositiveButton && mHasNegativeButton && !mHasNeutralButton;
    }

    /**
     * True when the dialog is flagged as input, or when the container or the custom view holds a
     * visible text editor.
     */
    public boolean haveInputAbility() {
        return mIsInputDialog || (mContainer != null && canTextInput(mContainer)) || (mFrameContainer != null && canTextInput(mFrameContainer));
    }

    /**
     * Call this after all setters, because setupView reads the stored fields once to build the
     * layout.
     */
    public void installContent() {
        mWindow.setContentView(mView);
        mWindow.setWindowAnimations(R.style.OsInputDialogAnimStyle);
        setupView();
    }

    /**
     * Event coordinates are relative to the view and the bounds grow by the window touch slop.
     * With width 1080 and slop 16, x = 1096 is inside and x = 1097 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event, View rootView) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        return (x < -slop) || (y < -slop)
                || (x > (rootView.getWidth() + slop))
                || (y > (rootView.getHeight() + slop));
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return mCancelOutSide;
    }

    /**
     * Changes the container's existing LayoutParams object in place to leave room at the bottom
     * when there are no buttons.
     */
    private void noButtonInsets() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        params.setMargins(0, 0, 0, mNoBtnBottomInsets);
    }

    /**
     * Only a ListView is handed to the listener; a RecyclerView list is skipped without notice.
     */
    public void onPrepareListView(PromptParams.OnPrepareListViewListener listener) {
        if (mListView instanceof ListView) {
            listener.onPrepareListView((ListView) mListView);
        }
    }

    public void setAutoDismiss(boolean mAutoDismiss) {
        this.mAutoDismiss = mAutoDismiss;
    }

    /**
     * Empty text returns before anything is stored, so that button stays absent. A listener is
     * wrapped in a handler Message with what = whichButton and obj = listener, which ButtonHandler
     * casts back; a Message passed in takes precedence over the listener.
     */
    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message msg) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (msg == null && listener != null) {
            msg = mHandler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mButtonPositiveText = text;
                mButtonPositiveMessage = msg;
                mHasPositiveButton = true;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                mButtonNegativeText = text;
                mButtonNegativeMessage = msg;
                mHasNegativeButton = true;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                mButtonNeutralText = text;
                mButtonNeutralMessage = msg;
                mHasNeutralButton = true;
                break;

            default:
                // Reached after the message may have been obtained, so an unknown id still throws
                // and nothing is recorded.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setButtonVertical(boolean vertical) {
        mIsButtonVertical = vertical;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean cancelOutSide) {
        mCancelOutSide = cancelOutSide;
    }

    /**
     * For a ListView the row is checked and scrolled into view at once; a RecyclerView list gets
     * no notification and only shows the new index when rows are bound again.
     */
    public void setCheckedItem(int checkedItem) {
        mCheckedItem = checkedItem;

        if (mListView instanceof ListView) {
            ListView listView = (ListView) mListView;
            listView.setItemChecked(checkedItem, true);
            listView.setSelection(checkedItem);
        }
    }

    /**
     * Does nothing without a message view, and only touches the TextView when the requested value
     * differs from its current paint setting.
     */
    public void setElegantTextHeight(boolean elegant) {
        if (mScrollMessageView != null) {
            TextView message = mScrollMessageView.findViewById(R.id.text_message);
            if (message != null) {
                boolean isElegant = message.getPaint().isElegantTextHeight();
                if (elegant != isElegant) {
                    message.setElegantTextHeight(elegant);
                }
            }
        }
    }

    /**
     * Expects mTitleView to exist; setIcon inflates it first.
     */
    private void setIconContent(Drawable drawable) {
        ImageView iconImg = mTitleView.findViewById(R.id.iconImg);
        if (iconImg != null) {
            iconImg.setVisibility(View.VISIBLE);
            iconImg.setImageDrawable(drawable);
        }
    }

    /**
     * The branch runs whenever drawable is non-null, or when a null drawable replaces an earlier
     * icon. With mIcon null and drawable null it is skipped, so no title row is inflated only for
     * a missing icon.
     */
    public void setIcon(Drawable drawable) {
        if ((mIcon != drawable) || (drawable != null)) {
            if (mTitleView == null) {
                mTitleView = (LinearLayout) mInflater.inflate(R.layout.os_prompt_dialog_title, mContainer, false);
            }
            setIconContent(drawable);
            mIcon = drawable;
        }
    }

    public void setIsAlert(boolean isAlert) {
        mIsAlert = isAlert;
    }

    public void setIsAppDialogFragment(boolean isAppDialogFragment) {
        mIsAppDialogFragment = isAppDialogFragment;
    }

    public void setIsInputDialog(boolean isInputDialog) {
        mIsInputDialog = isInputDialog;
    }

    /**
     * Reads the label column from each row after the cursor's current position; the cursor is not
     * rewound or closed here. Any exception is printed and leaves mListView unchanged.
     */
    public void setList(Cursor cursor, String labelColumn,
                        final DialogInterface.OnClickListener listener) {
        try {
            List<String> list = new ArrayList<String>();
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(labelColumn);
                String label = cursor.getString(index);
                list.add(label);
            }

            ContentAdapter adapter = new ContentAdapter(list);
            setList(adapter, listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A click passes the position to the listener and then dismisses; with a null listener clicks
     * do nothing, not even dismiss.
     */
    public void setList(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        mListView = generateListView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (listener != null) {
                    listener.onClick(mDialogInterface, which);
                    mDialogInterface.dismiss();
                }
            }
        });
    }

    /**
     * RecyclerView form of the plain list, with the same click rule: notify, then dismiss, and
     * only when a listener exists.
     */
    public void setList(RecyclerView.Adapter adapter, final DialogInterface.OnClickListener listener) {
        mListView = generateListView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (listener != null) {
                    listener.onClick(mDialogInterface, which);
                    mDialogInterface.dismiss();
                }
            }
        });
    }

    /**
     * Arrays.asList gives a fixed-size view of the array; choice mode 0 means rows show no radio
     * or check drawable.
     */
    public void setList(CharSequence[] items, DialogInterface.OnClickListener listener) {
        List<CharSequence> list = Arrays.asList(items);
        ContentAdapter adapter = new ContentAdapter(list);
        setList(adapter, listener);
    }

    /**
     * Updates the existing message text, even to empty. Before the view exists, empty text creates
     * nothing.
     */
    public void setMessage(CharSequence message) {
        if (mScrollMessageView != null) {
            TextView tv = mScrollMessageView.findViewById(R.id.text_message);
            tv.setText(message);
        } else {
            setMessageView(message);
        }
    }

    /**
     * Each call with text inflates a new message view, replacing any earlier one in
     * mScrollMessageView.
     */
    public void setMessageView(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            mScrollMessageView = (DampingLayout) mInflater.inflate(R.layout.os_prompt_dialog_message, mContainer, false);
            TextView tv = mScrollMessageView.findViewById(R.id.text_message);
            tv.setText(message);
        }
    }

    /**
     * A click does nothing unless the listener, list and ContentAdapter all exist. The flag is
     * toggled first, then the positive button state is refreshed, then the listener receives the
     * new state read back from mCheckedItems.
     */
    private void setMultiChoiceList(RecyclerView.Adapter adapter, final DialogInterface.OnMultiChoiceClickListener listener) {
        mListView = generateListView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (listener != null && mListView != null && mContentAdapter != null) {
                    if (mCheckedItems != null) {
                        mContentAdapter.setSelectedPst(which);
                    }
                    setListPositiveButtonStatus();
                    boolean isItemChecked = mContentAdapter.isItemChecked(which);
                    listener.onClick(mDialogInterface, which, isItemChecked);
                }
            }
        });
    }

    /**
     * A row counts as checked only when its checked column holds exactly 1. mCheckedItems is
     * rebuilt with one entry per row, so indices match the adapter.
     */
    public void setMultiChoiceList(Cursor cursor, String labelColumn,
                                   String isCheckedColumn, final DialogInterface.OnMultiChoiceClickListener listener) {
        List<String> list = new ArrayList<String>();
        List<Boolean> checked = new ArrayList<Boolean>();
        try {
            while (cursor.moveToNext()) {
                int labelIndex = cursor.getColumnIndex(labelColumn);
                String label = cursor.getString(labelIndex);
                list.add(label);
                checked.add(cursor.getInt(cursor.getColumnIndex(isCheckedColumn)) == 1);
            }
            mCheckedItems = new boolean[checked.size()];
            for (int i = 0; i < mCheckedItems.length; i++) {
                mCheckedItems[i] = checked.get(i);
            }

            ContentAdapter adapter = new ContentAdapter(list, ContentAdapter.MULTI_CHOICE);
            setMultiChoiceList(adapter, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalizes the checked flags to the item count before building a multi-choice ContentAdapter
     * over a fixed-size view of the items.
     */
    public void setMultiChoiceList(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
        dealCheckItems(items, checkedItems);
        List<CharSequence> list = Arrays.asList(items);
        ContentAdapter adapter = new ContentAdapter(list, ContentAdapter.MULTI_CHOICE);
        setMultiChoiceList(adapter, listener);
    }

    public void setNoBtnBottomInsets(int mNoBtnBottomInsets) {
        this.mNoBtnBottomInsets = mNoBtnBottomInsets;
    }

    public void setPositiveButtonEnable(boolean enable) {
        mPositiveButtonEnable = enable;
    }

    /**
     * Replaces only the root's top padding and keeps the other three sides.
     */
    public void setPromptDialogPaddingTop(int padding) {
        if (mView != null) {
            mView.setPadding(mView.getPaddingLeft(), padding, mView.getPaddingRight(), mView.getPaddingBottom());
        }
    }

    /**
     * Replaces any custom view with the single check row. Each click flips the check, enables the
     * positive button only while it is checked, and calls the listener with index 0. Empty text
     * leaves the dialog unchanged.
     */
    public void setSingleChecked(CharSequence text, boolean checked, final DialogInterface.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        setView(R.layout.os_prompt_dialog_singlechecked, null);

        if (mFrameContainer != null) {

            mCheckedView = mFrameContainer.findViewById(R.id.text_choice);
            if (mCheckedView != null) {
                mCheckedView.setCompoundDrawablesRelativeWithIntrinsicBounds(OSCheckedDrawable.getInstance(mContext), null, null, null);
                mCheckedView.setText(text);
                mCheckedView.setChecked(checked);
                mCheckedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckedView.setChecked(!mCheckedView.isChecked());
                        if (mButtonPositive != null) {
                            mButtonPositive.setEnabled(mCheckedView.isChecked());
                        }
                        if (listener != null) {
                            listener.onClick(mDialogInterface, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same cursor reading as setList, with rows shown as radio choices; failures are printed and
     * leave no list.
     */
    public void setSingleChoiceList(Cursor cursor, String labelColumn,
                                    final DialogInterface.OnClickListener listener) {
        List<String> list = new ArrayList<String>();
        try {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(labelColumn);
                String label = cursor.getString(index);
                list.add(label);
            }

            ContentAdapter adapter = new ContentAdapter(list, ContentAdapter.SINGLE_CHOICE);
            setSingleChoiceList(adapter, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ListView is put in single-choice mode. A click calls the listener first and then
     * refreshes the positive button; it does not dismiss.
     */
    public void setSingleChoiceList(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        mListView = generateListView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (listener != null) {
                    listener.onClick(mDialogInterface, which);
                }
                setListPositiveButtonStatus();
            }
        });
        if (mListView instanceof ListView) {
            ((ListView) mListView).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
    }

    /**
     * The listener runs before setSelectedPst, so during the callback mCheckedItem still holds the
     * previous index; the positive button is refreshed last.
     */
    public void setSingleChoiceList(RecyclerView.Adapter adapter, final DialogInterface.OnClickListener listener) {
        mListView = generateListView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (listener != null) {
                    listener.onClick(mDialogInterface, which);
                }
                if (mContentAdapter != null) {
                    mContentAdapter.setSelectedPst(which);
                }
                setListPositiveButtonStatus();
            }
        });
    }

    /**
     * Builds a single-choice ContentAdapter over a fixed-size view of the items.
     */
    public void setSingleChoiceList(CharSequence[] items, DialogInterface.OnClickListener listener) {
        List<CharSequence> list = Arrays.asList(items);
        ContentAdapter adapter = new ContentAdapter(list, ContentAdapter.SINGLE_CHOICE);
        setSingleChoiceList(adapter, listener);
    }

    /**
     * Acts only when the positive button started disabled. It is enabled while at least one item
     * is checked: multi-choice flags {false, true, false} give a count of 1, which enables it, and
     * unchecking that item gives 0, which disables it. Lists without ContentAdapter or ListView
     * are left alone.
     */
    private void setListPositiveButtonStatus() {
        if (!mPositiveButtonEnable && mButtonPositive != null && mListView != null) {
            boolean setPositiveStatus = true;
            if (mContentAdapter != null) {
                setPositiveStatus = mContentAdapter.getCheckedItemCount() > 0;
            } else if (mListView instanceof ListView) {
                setPositiveStatus = ((ListView) mListView).getCheckedItemCount() > 0;
            } else {
                return;
            }

            mButtonPositive.setEnabled(setPositiveStatus);
        }
    }

    /**
     * Updates an existing title even to empty; otherwise setTitleView ignores empty text.
     */
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            TextView tv = mTitleView.findViewById(R.id.text_title);
            tv.setText(title);
        } else {
            setTitleView(title);
        }
    }

    /**
     * Inflates the title row if absent, so calling only this yields an empty title row; long
     * titles end in an ellipsis.
     */
    public void setTitleSingleLine() {
        if (mTitleView == null) {
            mTitleView = (LinearLayout) mInflater.inflate(R.layout.os_prompt_dialog_title, mContainer, false);
        }

        TextView tv = mTitleView.findViewById(R.id.text_title);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTitleView(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            if (mTitleView == null) {
                mTitleView = (LinearLayout) mInflater.inflate(R.layout.os_prompt_dialog_title, mContainer, false);
            }
            TextView tv = mTitleView.findViewById(R.id.text_title);
            tv.setText(title);
        }
    }

    /**
     * setupView sets the title background to os_altitude_secondary_color, so a color set here
     * before installContent is replaced; only calls made after it last.
     */
    public void setTitleViewBg(int bgColor) {
        if (mTitleView != null) {
            mTitleView.setBackgroundColor(bgColor);
        }
    }

    /**
     * Shows the extra top title line in the tertiary text color; empty text changes nothing.
     */
    public void setTopTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            if (mTitleView == null) {
                mTitleView = (LinearLayout) mInflater.inflate(R.layout.os_prompt_dialog_title, mContainer, false);
            }
            TextView topTitle = mTitleView.findViewById(R.id.text_top_title);
            topTitle.setTextColor(ContextCompat.getColor(mContext, R.color.os_text_tertiary_color));
            topTitle.setVisibility(View.VISIBLE);
            topTitle.setText(title);
        }
    }

    /**
     * A layout id takes precedence over a View, and passing 0 and null keeps any earlier custom
     * view. The wrapper is inflated with mContainer as parent, so its LayoutParams are
     * RelativeLayout ones, which setupView casts to.
     */
    public void setView(int layoutResId, View view) {
        if (layoutResId != 0 || view != null) {
            mFrameContainer = (FrameLayout) mInflater.inflate(R.layout.os_prompt_dialog_view, mContainer, false);

            if (layoutResId != 0) {
                View content = mInflater.inflate(layoutResId, mFrameContainer, false);
                mFrameContainer.addView(content);
            } else {
                mFrameContainer.addView(view);
            }
            // A newly inflated view has a measured height of 0, so measure(0, 0) follows with
            // UNSPECIFIED specs to get its natural height.
            mFrameContainerTrueHeight = mFrameContainer.getMeasuredHeight();
            if (mFrameContainerTrueHeight == 0) {
                mFrameContainer.measure(0, 0);
                mFrameContainerTrueHeight = mFrameContainer.getMeasuredHeight();
            }
        }
    }

    /**
     * setupView passes whether a custom view exists. With no buttons, only the no-button bottom
     * inset is applied. A custom view with a visible text editor forces the horizontal row.
     */
    private void setupButtons(boolean hasInputMethod) {
        if (!mHasPositiveButton && !mHasNegativeButton && !mHasNeutralButton) {
            noButtonInsets();
            return;
        }

        if (hasInputMethod && canTextInput(mFrameContainer)) {
            mIsButtonVertical = false;
        }

        // Inflated with mBtnLayout for LayoutParams and attached only at the end of this method.
        View v = mInflater.inflate(mIsButtonVertical ? R.layout.os_prompt_dialog_buttons_vertical :
                R.layout.os_prompt_dialog_buttons_horizontal, mBtnLayout, false);

        if (haveHorPNOnly()) {
            View divider = v.findViewById(R.id.view_divider);
            divider.setVisibility(View.VISIBLE);
        }

        // All three button views are looked up whether used or not; unregistered ones are hidden
        // with GONE but stay referenced.
        mButtonPositive = v.findViewById(R.id.btn_positive);
        if (mHasPositiveButton) {
            mButtonPositive.setText(mButtonPositiveText);
            mButtonPositive.setOnClickListener(mButtonListener);
            // A single check row overrides mPositiveButtonEnable for the initial enabled state.
            if (mCheckedView != null) {
                mButtonPositive.setEnabled(mCheckedView.isChecked());
            } else {
                mButtonPositive.setEnabled(mPositiveButtonEnable);
            }
            if (mIsAlert) {
                mButtonPositive.setTextColor(ContextCompat.getColor(mContext, R.color.os_dialog_positive_btn_alert_color));
            }
        } else {
            mButtonPositive.setVisibility(View.GONE);
        }

        mButtonNegative = v.findViewById(R.id.btn_negative);
        if (mHasNegativeButton) {
            mButtonNegative.setText(mButtonNegativeText);
            mButtonNegative.setOnClickListener(mButtonListener);
        } else {
            mButtonNegative.setVisibility(View.GONE);
        }

        mButtonNeutral = v.findViewById(R.id.btn_neutral);
        if (mHasNeutralButton) {
            mButtonNeutral.setText(mButtonNeutralText);
            mButtonNeutral.setOnClickListener(mButtonListener);
        } else {
            mButtonNeutral.setVisibility(View.GONE);
        }

        // A visible date-time picker in the custom view switches all three buttons to a smaller
        // text size.
        if (mFrameContainer != null && hasPickView(mFrameContainer)) {
            mButtonPositive.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.os_dialog_button_text_size_nrsp));
            mButtonNegative.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.os_dialog_button_text_size_nrsp));
            mButtonNeutral.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.os_dialog_button_text_size_nrsp));
        }

        mBtnLayout.addView(v);

        // Reserves space under the content for the buttons. A horizontal row takes one button
        // height, while a vertical one sums the vertical height per present button, so positive
        // plus negative gives twice that height. Non-input dialogs add a divider margin, using the
        // _10 size when a list exists.
        if (mContainer != null) {
            int buttonHeight = (int) mContext.getResources().getDimension(R.dimen.os_dialog_button_height);
            if (mIsButtonVertical) {
                buttonHeight = (int) mContext.getResources().getDimension(R.dimen.os_dialog_button_height_vertical);
                int buttonTotalHeight = (mHasPositiveButton ? buttonHeight : 0) +
                        (mHasNegativeButton ? buttonHeight : 0) +
                        (mHasNeutralButton ? buttonHeight : 0);
                buttonHeight = buttonTotalHeight;
            }
            if (mIsInputDialog) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
                params.setMargins(0, 0, 0, buttonHeight);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
                params.setMargins(0, 0, 0, buttonHeight +
                        (int) mContext.getResources().getDimension(mListView != null ? R.dimen.os_dialog_divider_margin_10 : R.dimen.os_dialog_divider_margin));
            }
        }
    }

    /*
    *
    * titleView
    * dampingLayout-----------scrollMessage
    * fl------------------------frameContainer
    R.id.os_module_dialog_damping_layout_title
    R.id.os_module_dialog_damping_layout_content
    R.id.os_module_dialog_custom_view
    *
    *
    * */

    private void setupView() {
        // Both areas are emptied first, so running installContent again rebuilds the layout from
        // the current fields.
        mContainer.removeAllViews();
        mBtnLayout.removeAllViews();
        boolean hasTitle = mTitleView != null;
        boolean hasMessage = mScrollMessageView != null;
        boolean hasCustomView = mFrameContainer != null;
        boolean hasList = mListView != null;

        // The title gets a fixed id so the BELOW rules used by the other parts can find it.
        if (hasTitle) {
            mTitleView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.os_altitude_secondary_color));
            mTitleView.setId(R.id.os_module_dialog_damping_layout_title);
        }

        // Message padding: a top gap under a title; without a title, a bottom gap only when a
        // custom view follows; otherwise none.
        if (hasMessage) {
            if (hasTitle) {
                mScrollMessageView.setPadding(0, (int) (mContext.getResources().getDimension(R.dimen.os_dialog_message_padding_top)), 0, 0);
            } else {
                if (hasCustomView) {
                    mScrollMessageView.setPadding(0, 0, 0, (int) (mContext.getResources().getDimension(R.dimen.os_dialog_message_padding_bottom)));
                } else {
                    mScrollMessageView.setPadding(0, 0, 0, 0);
                }
            }

            if (hasTitle) {
                mContainer.addView(mScrollMessageView, getLayoutParamsContentLayout());
            } else {
                mContainer.addView(mScrollMessageView);
            }
        }

        // A list is placed only when there is no message; its wrapper, not the list itself, goes
        // into the container.
        if (hasList) {
            if (!hasMessage) {
                ViewGroup listWrapper = (ViewGroup) mListView.getParent();
                if (hasTitle) {
                    mContainer.addView(listWrapper, getLayoutParamsContentLayout());
                } else {
                    mContainer.addView(listWrapper);
                }
            }
        }

        // With a list under a title, the title text gets start, end and bottom padding from the
        // dialog dimensions.
        if (hasList && hasTitle) {
            TextView titleText = getTitleView();
            if (titleText != null) {
                titleText.setPaddingRelative((int) mContext.getResources().getDimension(R.dimen.os_dialog_padding_left_right),
                        0,
                        (int) mContext.getResources().getDimension(R.dimen.os_dialog_title_padding_end),
                        (int) mContext.getResources().getDimension(R.dimen.os_dialog_title_padding_bottom));
            }
        }

        // A list without a title removes all container padding.
        if (hasList && !hasTitle) {
            mContainer.setPadding(0, 0, 0, 0);
        }

        // Positions the custom view: below the message when one exists; under a lone custom view
        // holding a picker, the title is restyled; with a list already added, it is placed below
        // the list wrapper.
        if (hasCustomView) {
            if (hasMessage) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollMessageView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mScrollMessageView.setLayoutParams(params);
            } else if (!hasList) {
                // Title font is reduced and its end padding set to two thirds of the start
                // padding; a start of 48 px gives an end of 32 px.
                if (hasPickView(mFrameContainer)) {
                    if (mTitleView != null) {
                        TextView pickTitle = mTitleView.findViewById(R.id.text_title);
                        if (pickTitle != null) {
                            pickTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    mContext.getResources().getDimension(R.dimen.os_body_font_nrsp));
                            int paddingStart = mContext.getResources().
                                    getDimensionPixelSize(R.dimen.os_dialog_padding_left_right);
                            int paddingEnd = (int) (paddingStart / 1.5f);
                            pickTitle.setPaddingRelative(paddingStart, 0, paddingEnd, 0);
                        }
                    }
                }
            } else if (mContainer.indexOfChild((ViewGroup) mListView.getParent()) != -1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrameContainer.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.addRule(RelativeLayout.BELOW, R.id.os_damp_list_view_parent);
                mFrameContainer.setLayoutParams(params);
            }
            if (hasMessage) {
                mFrameContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.os_altitude_secondary_color));
                mContainer.addView(mFrameContainer, getLayoutParamsCustomLayout());
            } else if (hasList) {
                ViewGroup listWrapper = (ViewGroup) mListView.getParent();
                // Runs after the first layout. If the list wrapper is shorter than the list, or
                // the custom view is shorter than its measured natural height (for example 120
                // against 200), the custom view is pinned to the bottom and the list is fitted
                // between title and custom view.
                listWrapper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listWrapper.getHeight() < mListView.getHeight()
                                || (mFrameContainerTrueHeight > 0 && mFrameContainer.getHeight() < mFrameContainerTrueHeight)) {
                            RelativeLayout.LayoutParams fParams = (RelativeLayout.LayoutParams) mFrameContainer.getLayoutParams();
                            fParams.removeRule(RelativeLayout.BELOW);
                            fParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                            mFrameContainer.setLayoutParams(fParams);

                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) listWrapper.getLayoutParams();
                            fParams.removeRule(RelativeLayout.BELOW);
                            lParams.addRule(RelativeLayout.BELOW, R.id.os_module_dialog_damping_layout_title);
                            lParams.addRule(RelativeLayout.ABOVE, R.id.os_module_dialog_custom_view);
                            listWrapper.setLayoutParams(lParams);
                        }
                    }
                });
                mFrameContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.os_altitude_secondary_color));
                mContainer.addView(mFrameContainer);
            } else {
                mContainer.addView(mFrameContainer, getLayoutParamsContentLayout());
            }
        }
        // The title is added last and pinned to the top; the other parts find it by id.
        if (hasTitle && mContainer.indexOfChild(mTitleView) == -1) {
            mContainer.addView(mTitleView, getLayoutParamsTitleLayout());
        }

        setupButtons(hasCustomView);
    }

    /**
     * Closes on an ACTION_UP outside the decor view's bounds plus slop, or on any ACTION_OUTSIDE
     * event.
     */
    public boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        final boolean isUp = event.getAction() == MotionEvent.ACTION_UP;
        final boolean isOutside = isOutOfBounds(context, event, mWindow.getDecorView());
        final boolean isOutsideAction = event.getAction() == MotionEvent.ACTION_OUTSIDE;

        return (isOutside && isUp) || isOutsideAction;
    }

    /**
     * Holds the dialog weakly, so a queued click delivers mDialog.get(), which may be null once
     * the dialog is gone. Exceptions from listeners or casts are printed instead of thrown.
     */
    public static final class ButtonHandler extends Handler {
        static final int MSG_DISMISS_DIALOG = 1;
        public final WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((DialogInterface.OnClickListener) msg.obj).onClick(
                                mDialog.get(), msg.what);
                        break;

                    // The dismiss target comes from the message's obj, not from the weak
                    // reference.
                    case MSG_DISMISS_DIALOG:
                        ((DialogInterface) msg.obj).dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows text rows with a radio or check drawable depending on choice mode (0 plain, 1 single,
     * 2 multi). Selection state lives in the controller and is reached through the weak reference,
     * so with no reference rows show text only.
     */
    public static final class ContentAdapter extends RecyclerAdapter {

        static final int SINGLE_CHOICE = 1;
        static final int MULTI_CHOICE = 2;

        public WeakReference<PromptController> mWeakReference;
        public final int mChoiceMode;

        /**
         * Mode 0 gives plain rows with no drawable and no checked state.
         */
        public ContentAdapter(List list) {
            this(list, 0);
        }

        public ContentAdapter(List list, int choiceMode) {
            super(list);
            this.mChoiceMode = choiceMode;
        }

        /**
         * Counts mCheckedItems, or the one mCheckedItem in single choice; returns 0 once the
         * controller is gone or has no array.
         */
        public int getCheckedItemCount() {
            int checkedItemCount = 0;
            // In single choice the count is 1 for mCheckedItem 2 and 0 for -1, whatever the flag
            // array holds.
            if (mChoiceMode == SINGLE_CHOICE && mWeakReference != null && mWeakReference.get() != null) {
                return mWeakReference.get().mCheckedItem >= 0 ? 1 : 0;
            }
            if (mWeakReference == null || mWeakReference.get() == null
                    || mWeakReference.get().mCheckedItems == null) {
                return checkedItemCount;
            }

            boolean[] checkedItems = mWeakReference.get().mCheckedItems;
            int n = checkedItems.length;
            for (int i = 0; i < n; i++) {
                if (checkedItems[i]) {
                    ++checkedItemCount;
                }
            }

            return checkedItemCount;
        }

        /**
         * Positions outside the flag array, and a missing controller or array, all report false.
         */
        public boolean isItemChecked(int position) {
            if (mWeakReference == null || mWeakReference.get() == null
                    || mWeakReference.get().mCheckedItems == null) {
                return false;
            }

            boolean[] checkedItems = mWeakReference.get().mCheckedItems;
            return position >= 0 && position < checkedItems.length ? checkedItems[position] : false;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position, Object obj) {
            onBindViewHolder((ContentHolder) holder, position, (CharSequence) obj);
        }

        /**
         * Text always comes from mDataList at the position, and the payload is not used. Without a
         * controller, or in mode 0, the checked state is left as the recycled row had it.
         */
        public void onBindViewHolder(ContentHolder holder, int position, CharSequence payLoad) {
            CharSequence item = (CharSequence) mDataList.get(position);
            holder.mCheckedTextView.setText(item);

            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            switch (mChoiceMode) {
                default:
                case 0:
                    return;

                case SINGLE_CHOICE:
                    holder.mCheckedTextView.setChecked(mWeakReference.get().mCheckedItem == position);
                    break;

                case MULTI_CHOICE:
                    boolean[] checkedItems = mWeakReference.get().mCheckedItems;
                    holder.mCheckedTextView.setChecked((checkedItems != null) && checkedItems[position]);
                    break;
            }
        }

        @Override
        public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ContentHolder holder = new ContentHolder(parent);
            holder.setSetOnClickListener(mOnItemClickListener != null);
            holder.setChoiceMode(mChoiceMode);
            return holder;
        }

        /**
         * Negative positions and a missing controller are ignored. Single choice refreshes the old
         * row and the new row and stores the new index; multi choice flips the flag in place and
         * refreshes that row. The payload is the item at the new position, or null.
         */
        public void setSelectedPst(int position) {
            if (mWeakReference == null || mWeakReference.get() == null || position < 0) {
                return;
            }

            int size = getItemCount();
            switch (mChoiceMode) {
                case SINGLE_CHOICE:
                    final int oldPosition = mWeakReference.get().mCheckedItem;
                    // Clear previously selected item
                    if (oldPosition >= 0 && oldPosition < size) {
                        notifyItemChanged(oldPosition, position < mDataList.size() ? mDataList.get(position) : null);
                    }
                    // Update our current selection
                    if (position < size) {
                        mWeakReference.get().mCheckedItem = position;
                        notifyItemChanged(mWeakReference.get().mCheckedItem, position < mDataList.size() ? mDataList.get(position) : null);
                    }
                    break;

                case MULTI_CHOICE:
                    boolean[] checkedItems = mWeakReference.get().mCheckedItems;
                    if (checkedItems != null && checkedItems.length <= size) {
                        checkedItems[position] = !checkedItems[position];
                        notifyItemChanged(position, position < mDataList.size() ? mDataList.get(position) : null);
                    }
                    break;

                default:
                    return;
            }
        }

        /**
         * Called by generateListView so the adapter can read and write the controller's choice
         * fields without keeping it alive.
         */
        public void setWeakReference(PromptController controller) {
            this.mWeakReference = new WeakReference<>(controller);
        }
    }

    /**
     * Row holder inflating the compat list item and keeping its CheckedTextView.
     */
    public static final class ContentHolder extends RecyclerAdapter.Holder {
        public final CheckedTextView mCheckedTextView;
        public final Context mContext;

        public ContentHolder(ViewGroup parent) {
            super(parent, R.layout.os_prompt_dialog_list_item_compat);
            mCheckedTextView = itemView.findViewById(R.id.text_list_item_compat);
            mContext = parent.getContext();
        }

        /**
         * Puts a radio drawable at the end for single choice and a check drawable for multi
         * choice; mode 0 leaves the row's drawables as inflated.
         */
        public void setChoiceMode(int choiceMode) {
            Drawable drawable = null;

            if (choiceMode == ContentAdapter.SINGLE_CHOICE) {
                drawable = OSRadioDrawable.getInstance(mContext);
            } else if (choiceMode == ContentAdapter.MULTI_CHOICE) {
                drawable = OSCheckedDrawable.getInstance(mContext);
            }
            if (drawable != null) {
                mCheckedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            }
        }
    }
}
