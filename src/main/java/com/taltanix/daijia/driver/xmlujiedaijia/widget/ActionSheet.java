/*
 * Bottom option sheet built as a DialogFragment. The Builder packs the cancel title, option titles
 * and outside-touch flag into the fragment's arguments and shows it, and onCreateDialog rebuilds
 * the rows from those arguments. Tapping a row records that a choice was made, dismisses, then
 * reports the row's index. Tapping cancel, touching outside or pressing back leaves the flag at
 * true. onDismiss then passes that flag to the listener, so every dismissal reports whether it was
 * a cancel or a choice.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

/**
 * 从底部弹出的选项列表：若干选项和一个取消按钮。点选项回调onOtherButtonClick(下标)，
 * 关闭时回调onDismiss(是否是取消)。
 */
public class ActionSheet extends DialogFragment {

    /**
     * Argument keys shared by Builder.show, which writes them, and onCreateDialog, which reads
     * them back.
     */
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String TAG = "actionSheet";

    private ActionSheetListener mListener;
    /**
     * Stays true unless an item was chosen, so onDismiss tells a cancel from a choice.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the sheet has no option rows, keeps the layout's own cancel text and
        // can be closed by touching outside.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Dialog dialog = new Dialog(getActivity(), R.style.dialogBottomSlide);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_action_sheet, null, false);
        LinearLayout items = view.findViewById(R.id.action_sheet_items);
        TextView cancel = view.findViewById(R.id.action_sheet_cancel);

        String[] titles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // Each row is inflated with items as parent but not attached, so it gets the
                // container's layout params before addView places it.
                TextView item = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_action_sheet, items, false);
                item.setText(titles[i]);
                // The loop index is copied into a final local for the click listener; for titles
                // {"A", "B"}, tapping the second row reports 1.
                final int index = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before dismissing so that onDismiss, whenever it runs, reports a
                        // choice rather than a cancel.
                        isCancel = false;
                        dismissAllowingStateLoss();
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                items.addView(item);
            }
        }
        String cancelTitle = args.getString(ARG_CANCEL_BUTTON_TITLE);
        // Sheets shown through the Builder always carry a cancel title, since show falls back to
        // the flow_cancel string; this check only matters for arguments set some other way.
        if (cancelTitle != null) {
            cancel.setText(cancelTitle);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismissAllowingStateLoss();
            }
        });

        dialog.setContentView(view);
        // Defaults to true when the key is absent, matching the Builder's default.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, true));
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            // Bottom gravity with full width makes the sheet span the bottom edge of the screen.
            p.gravity = Gravity.BOTTOM;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(p);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            // isCancel is still true here unless a row was tapped, so touch-outside and back both
            // arrive as a cancel.
            mListener.onDismiss(this, isCancel);
        }
    }

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Only collects settings; no fragment exists until show.
     */
    public static class Builder {
        private Context mContext;
        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside = true;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle bundle = new Bundle();
            // A null cancel title falls back to the app's flow_cancel string, so the sheet always
            // has cancel text.
            bundle.putString(ARG_CANCEL_BUTTON_TITLE,
                    mCancelButtonTitle != null ? mCancelButtonTitle : mContext.getString(R.string.flow_cancel));
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(bundle);
            actionSheet.setActionSheetListener(mListener);
            // Commits the fragment through the given manager under the tag actionSheet and returns
            // it, so the caller can dismiss it later.
            actionSheet.show(mFragmentManager, TAG);
            return actionSheet;
        }
    }
}
