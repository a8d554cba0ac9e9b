/*
 * Builds a general message dialog from fields set through chained setters: a title, a message, an
 * optional extra content layout, and buttons with their listeners. onCreateView shows only the
 * parts that have text or a layout id. It adds top padding when a title or message is visible, and
 * shows the button row only if some button has text. A button click first calls that button's
 * listener with the activity and the matching DialogInterface button constant, then dismisses.
 * onDismiss passes the event to the stored dismiss listener after the base handling.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import util.DensityUtil;

import app.ids.IdResources;
import app.ids.LayoutResources;

import app.theme.ThemeManager;

import dialogbase.AppDialog;
import dialogbase.ButtonClickListener;

/**
 * Builder-style dialog whose setters must run before the view is created, because onCreateView reads
 * the fields only once. Only the multi-line flag is kept in the arguments.
 */
public class MessageDialog extends AppDialog implements View.OnClickListener {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    /**
     * Zero means no extra content view is added.
     */
    private int contentLayoutRes;
    /**
     * Zero means the layout comes from getLayoutId.
     */
    private int layoutRes;
    private DialogInterface.OnDismissListener onDismissListener;
    private ButtonClickListener positiveListener;
    private ButtonClickListener negativeListener;
    private ButtonClickListener neutralListener;

    public static MessageDialog newInstance() {
        return new MessageDialog();
    }

    /**
     * The flag selects the multi-line button layout in getLayoutId, unless setLayout gave another
     * layout.
     */
    public static MessageDialog newMultiLinesInstance(boolean multiLines) {
        MessageDialog messageDialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMultiLinesButton", multiLines);
        messageDialog.setArguments(bundle);
        return messageDialog;
    }

    public MessageDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MessageDialog setPositiveListener(ButtonClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.dialogNegative) {
            // A null listener is skipped, so the button still closes the dialog.
            if (negativeListener != null) negativeListener.onClick(activity, DialogInterface.BUTTON_NEGATIVE);
            dismiss();
        } else if (id == IdResources.dialogNeutral) {
            if (neutralListener != null) neutralListener.onClick(activity, DialogInterface.BUTTON_NEUTRAL);
            dismiss();
        } else if (id == IdResources.dialogPositive) {
            if (positiveListener != null) positiveListener.onClick(activity, DialogInterface.BUTTON_POSITIVE);
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first; the stored listener then gets the same DialogInterface.
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments, as with newInstance, mean the single-line layout.
        boolean isMultiLinesButton = getArguments() != null && getArguments().getBoolean("isMultiLinesButton", false);
        View view = inflater.inflate(layoutRes != 0 ? layoutRes : getLayoutId(isMultiLinesButton), container, false);
        boolean contentVisible = false;

        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = view.findViewById(IdResources.dialogTitle);
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
            contentVisible = true;
        }

        if (!TextUtils.isEmpty(message)) {
            TextView messageTextView = view.findViewById(IdResources.dialogMessage);
            messageTextView.setText(message);
            messageTextView.setVisibility(View.VISIBLE);
            contentVisible = true;
        }

        // Replaces only the root's top padding with 24dp, keeping the other sides, and only when a
        // title or message is shown.
        if (contentVisible) {
            int paddingTop = DensityUtil.dpToPx(view.getContext(), 24.0F);
            view.setPadding(view.getPaddingStart(), paddingTop, view.getPaddingEnd(), view.getPaddingBottom());
        }

        if (contentLayoutRes != 0) {
            FrameLayout layout = view.findViewById(IdResources.dialogContent);
            // Inflated without a parent, so the layout_ attributes on that XML root are not
            // applied and FrameLayout's default parameters are used.
            layout.addView(inflater.inflate(contentLayoutRes, null));
            layout.setVisibility(View.VISIBLE);
        }

        boolean buttonVisible = false;
        if (!TextUtils.isEmpty(negativeText)) {
            TextView tv = view.findViewById(IdResources.dialogNegative);
            tv.setText(negativeText);
            tv.setOnClickListener(this);
            tv.setVisibility(View.VISIBLE);
            buttonVisible = true;
        }
        if (!TextUtils.isEmpty(neutralText)) {
            TextView tv = view.findViewById(IdResources.dialogNeutral);
            tv.setText(neutralText);
            tv.setOnClickListener(this);
            tv.setVisibility(View.VISIBLE);
            buttonVisible = true;
        }
        // For the positive button the surrounding layout is made visible, not the text view
        // itself.
        if (!TextUtils.isEmpty(positiveText)) {
            TextView tv = view.findViewById(IdResources.dialogPositive);
            tv.setText(positiveText);
            tv.setOnClickListener(this);
            view.findViewById(IdResources.dialogPositiveLayout).setVisibility(View.VISIBLE);
            buttonVisible = true;
        }
        // The button row is shown only when at least one button has text; with none, it keeps the
        // state it was inflated with.
        if (buttonVisible) {
            view.findViewById(IdResources.dialogButtonLayout).setVisibility(View.VISIBLE);
        }

        ThemeManager.getInstance().applyTheme(view);

        return view;
    }

    /**
     * Subclasses can override this to change the default layouts; a layout set through setLayout
     * takes precedence.
     */
    protected int getLayoutId(boolean multiLinesButtons) {
        if (multiLinesButtons) return LayoutResources.dialogMessageMultiLines;
        return LayoutResources.dialogMessage;
    }

    /** Replaces the whole dialog layout; it holds the same view ids as the default one. */
    public MessageDialog setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public MessageDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public MessageDialog setContentLayoutRes(int layoutRes) {
        this.contentLayoutRes = layoutRes;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public MessageDialog setNegativeListener(ButtonClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
