/*
 * Feedback form where the user picks tags, types a message and attaches images; a FeedbackSession
 * built in initViews holds the tags, attachments and content and handles picking and sending. Tag
 * clicks toggle selection and rebuild both the session's tag list and the "#tag " summary line.
 * The submit button is enabled only while the input has at least five non-whitespace characters.
 * Pick and send results come back through onActivityResult, where the session claims each request
 * in turn, and a handled send queues a dialog. The theme overlay styles views according to the tag
 * argument it receives.
 */
package com.prisario.equalizer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageAdapter;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.model.color.BaseColorTheme;

import equalizer.preset.EqualizerConfig;

import dialog.FeedbackDialog;

import feedback.FeedbackSession;

import listener.AttachmentClickListener;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;

import task.TaskQueue;

import app.theme.ThemeManager;

import util.ActivityLauncher;
import util.AttachmentPicker;
import util.BuildConfig;
import util.ColorUtils;
import util.DensityUtil;
import toolkit.EditTextStyler;
import util.SelectorUtils;
import util.WindowUtils;

public class ActivityFeedback extends BaseActivity {
    private TextView tagSummary;
    private TextView submitButton;
    private ViewGroup tagContainer;
    private View attachmentContainer;
    private EditText contentInput;
    private ImageAdapter attachmentAdapter;
    private FeedbackSession feedbackSession;
    /**
     * Receives each picked image from onActivityResult through feedbackSession.onPickResult; the
     * uri is appended and the adapter is given the whole list again.
     */
    private final AttachmentPicker.Callback attachmentPickerCallback = new AttachmentPicker.Callback() {
        @Override
        public void onPicked(Object object) {
            addAttachment((Uri) object);
        }

        public void addAttachment(Uri uri) {
            feedbackSession.getAttachments().add(uri);
            attachmentAdapter.setItems(feedbackSession.getAttachments());
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        // Counts characters that are not whitespace, and null gives 0; for " hi there " the count
        // is 7.
        public int countNonWhitespace(CharSequence sequence) {
            if (sequence == null)
                return 0;
            int count = 0;
            for (int i = 0; i < sequence.length(); i++) {
                if (!Character.isWhitespace(sequence.charAt(i))) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int nonSpaceCount = countNonWhitespace(s);
            // Input of only spaces or newlines never enables submit; "ab cd e" has 5 counted
            // characters and enables it, while "ab c" has 3 and disables it again.
            submitButton.setEnabled(nonSpaceCount >= 5);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final AttachmentClickListener attachmentClickListener = new AttachmentClickListener() {
        @Override
        public void onItemClick(Object object, View view, int position) {
            removeAttachment((Uri) object, view, position);
        }

        public void removeAttachment(Uri uri, View view, int position) {
            // Clicking the adapter's emptyUri item starts an image pick instead of removing
            // anything; any other item is removed from the session and the list is refreshed.
            if (ImageAdapter.emptyUri.equals(uri)) {
                feedbackSession.pickImage();
            } else {
                feedbackSession.getAttachments().remove(uri);
                attachmentAdapter.setItems(feedbackSession.getAttachments());
            }
        }
    };

    private void submitFeedback() {
        // The session gets the message only here, so it has to be set right before send.
        String message = EditTextStyler.getTextContent(contentInput, true);
        feedbackSession.setContent(message);
        feedbackSession.send();
    }

    private void refreshTagSummary() {
        // Rebuilt from scratch on every click, in child order: selecting A then C gives "#A #C "
        // with a trailing space, and no selection gives an empty summary; every child must be a
        // TextView or the cast throws.
        feedbackSession.getTags().clear();
        StringBuilder tagBuilder = new StringBuilder();
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            TextView tagView = (TextView) tagContainer.getChildAt(i);
            if (tagView.isSelected()) {
                String tagText = tagView.getText().toString();
                feedbackSession.getTags().add(tagText);
                tagBuilder.append("#").append(tagText).append(" ");
            }
        }
        tagSummary.setText(tagBuilder.toString());
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onTagClicked(View view) {
        view.setSelected(!view.isSelected());
        refreshTagSummary();
    }

    private void onSubmitClicked(View view) {
        submitFeedback();
    }

    private static void scrollToBottom(ScrollView scrollView) {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activityFeedback;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarInsets(rootView.findViewById(IdResources.statusBarSpace));
        Toolbar toolbar = rootView.findViewById(IdResources.toolbar);
        toolbar.setNavigationIcon(MediaIds.backArrow);
        toolbar.setTitle(StringResources.feedback);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        // Created before the tag and attachment listeners are wired, since both of them use the
        // session.
        feedbackSession = new FeedbackSession(this)
                .setAppName(getString(StringResources.appName))
                .setVersionName("3.2.7")
                .setSubject(getString(StringResources.feedbackSubject))
                .setEmail(EqualizerConfig.getContactAddress());
        tagSummary = rootView.findViewById(IdResources.feedbackTagSummary);
        tagContainer = rootView.findViewById(IdResources.feedbackTags);
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            tagContainer.getChildAt(i).setOnClickListener(this::onTagClicked);
        }
        attachmentContainer = rootView.findViewById(IdResources.feedbackAttachments);
        submitButton = rootView.findViewById(IdResources.feedbackSubmit);
        // Starts disabled; only the text watcher enables it.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this::onSubmitClicked);
        contentInput = rootView.findViewById(IdResources.feedbackInput);
        contentInput.addTextChangedListener(textWatcher);
        RecyclerView attachmentList = rootView.findViewById(IdResources.feedbackImages);
        attachmentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        attachmentAdapter = new ImageAdapter(getLayoutInflater());
        attachmentAdapter.setItems(null);
        attachmentAdapter.setListener(attachmentClickListener);
        attachmentList.setAdapter(attachmentAdapter);
        ScrollView scrollView = rootView.findViewById(IdResources.feedbackScroll);
        // Posted so the scroll runs after layout, when the content height is known.
        scrollView.post(() -> scrollToBottom(scrollView));
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    @Override
    protected ThemeManager.ThemeApplier getThemeOverlay() {
        return new ThemeManager.ThemeApplier() {
            @Override
            public void applyTo(BaseColorTheme colorTheme, Object tag, View targetView) {
                // Each branch matches one tag value; for tag items, a dark colorTheme always gives
                // start color 0x08000000, otherwise the manager's dark flag chooses between
                // 0x0d000000 and 0x0dffffff, and that same flag alone picks the end color.
                boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();
                if ("tagItemText".equals(tag)) {
                    int accentColor = colorTheme.getAccentColor();
                    ((TextView) targetView).setTextColor(SelectorUtils.createSelectedColor(accentColor, Color.WHITE));
                    int cornerRadius = DensityUtil.dpToPx(targetView.getContext(), 10.0F);
                    int startColor = colorTheme.isDark() ? 0x08000000
                            : (isDarkTheme ? 0x0d000000 : 0x0dffffff);
                    int endColor = isDarkTheme ? 0x1a000000 : 0x33ffffff;
                    Drawable backgroundDrawable = ColorUtils.createRoundedGradient(startColor, endColor, cornerRadius);
                    int selectedColor = ThemeManager.getInstance().getCurrentTheme().getSelectedColor();
                    Drawable highlightDrawable = ColorUtils.createRoundedGradient(selectedColor, 0x33ffffff, cornerRadius);
                    targetView.setBackground(SelectorUtils.createSelectedDrawable(backgroundDrawable, highlightDrawable, null));
                }
                if ("editBackground".equals(tag)) {
                    int cornerRadius = DensityUtil.dpToPx(targetView.getContext(), 12.0F);
                    int backgroundColor = colorTheme.isDark() ? 0xffffffff
                            : (isDarkTheme ? 0x08000000 : 0x0dffffff);
                    targetView.setBackground(ColorUtils.createRoundedSolid(cornerRadius, backgroundColor));
                }
                if ("tagDisplay".equals(tag)) {
                    ((TextView) targetView).setTextColor(colorTheme.getThemeColor());
                }
                if ("inputEdit".equals(tag)) {
                    EditTextStyler.applyStyle((EditText) targetView, colorTheme.getAccentColor(), colorTheme.getThemeColor());
                }
                if ("titleBottomLine".equals(tag)) {
                    targetView.setBackground(ColorUtils.createRoundedSolid(1000.0F, colorTheme.getAccentColor()));
                }
                if ("buttonConfirm".equals(tag)) {
                    // The disabled background is the current selected color with alpha set to 77
                    // of 255, paired with half-transparent white text.
                    Drawable enabledDrawable = ThemeManager.getInstance().createPositiveButtonBackground(1000);
                    Drawable disabledDrawable = ColorUtils.createRoundedSolid(1000.0F,
                            androidx.core.graphics.ColorUtils.setAlphaComponent(ThemeManager.getInstance().getCurrentTheme().getSelectedColor(), 77));
                    targetView.setBackground(SelectorUtils.createEnabledDrawable(enabledDrawable, disabledDrawable));
                    ((TextView) targetView).setTextColor(SelectorUtils.createEnabledColor(Color.WHITE, 0x80ffffff));
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (BuildConfig.DEBUG)
            Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // A pick result is handled first and feeds attachmentPickerCallback; a send result queues
        // FeedbackDialog as a named task; anything the session does not claim goes to super.
        if (feedbackSession.onPickResult(requestCode, resultCode, data, attachmentPickerCallback)) {
            return;
        }
        if (feedbackSession.onSendResult(requestCode, resultCode, data)) {
            postTask(new TaskQueue.NamedRunnable("showFeedbackDialog") {
                @Override
                public void run() {
                    FeedbackDialog.newInstance().show(getFragmentManagerCompat(), null);
                }
            }, true);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ActivityFeedback.class);
        ActivityLauncher.launch(activity, intent);
    }
}
