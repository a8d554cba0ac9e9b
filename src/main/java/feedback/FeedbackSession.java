/*
 * Collects one feedback message and hands it to a mail app through a send intent with a chooser.
 * Callers set the app name, version, subject and address with chained setters, then fill the tag
 * and attachment lists that the getters return, then call send. The host activity forwards its
 * activity results to onPickResult and onSendResult, which tell the two private request codes
 * apart.
 */
package feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import util.AttachmentPicker;

/**
 * One feedback message: the selected tags, the attached images and the text, sent as an email
 * through the user's mail app.
 */
public class FeedbackSession {
    /**
     * Separate request codes let the host route each activity result to the right handler.
     */
    private static final int REQUEST_PICK_IMAGE = 0x4601;
    private static final int REQUEST_SEND = 0x4602;

    private final Activity activity;
    /**
     * The getters hand out these live lists; callers edit them directly, and send reads them as
     * they stand at that moment.
     */
    private final List<String> tags = new ArrayList<>();
    private final ArrayList<Uri> attachments = new ArrayList<>();
    private String appName;
    private String versionName;
    private String subject;
    private String email;
    private String content;

    public FeedbackSession(Activity activity) {
        this.activity = activity;
    }

    public FeedbackSession setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public FeedbackSession setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public FeedbackSession setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public FeedbackSession setEmail(String email) {
        this.email = email;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<Uri> getAttachments() {
        return attachments;
    }

    public void pickImage() {
        AttachmentPicker.pickImage(activity, REQUEST_PICK_IMAGE);
    }

    /** True when the result is the image picker's; a picked image goes to the callback. */
    public boolean onPickResult(int requestCode, int resultCode, Intent data, AttachmentPicker.Callback callback) {
        // The result belongs to another request, so the host should try its other handlers.
        if (requestCode != REQUEST_PICK_IMAGE) {
            return false;
        }
        // A cancelled pick, or one without a Uri, still counts as handled but adds nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callback.onPicked(data.getData());
        }
        return true;
    }

    /** True when the result is the mail app's (mail apps report no result code of their own). */
    public boolean onSendResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_SEND;
    }

    /** Opens the mail app with the address, subject, text, tags, app and device, and the images. */
    public void send() {
        // A null content becomes empty text and a blank line follows it. For example, tags [bass,
        // crash] add "#bass #crash ", then a line with the app and version and a line with the
        // device.
        StringBuilder text = new StringBuilder(content == null ? "" : content).append("\n\n");
        for (String tag : tags) {
            text.append('#').append(tag).append(' ');
        }
        text.append('\n').append(appName).append(' ').append(versionName)
                .append("\n").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE);
        // Any attachment, even a single one, switches to the multiple-send action, whose stream
        // extra is a list. The read-grant flag lets the mail app open the Uris.
        Intent intent = new Intent(attachments.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!attachments.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(attachments));
        }
        // The chooser, titled with the subject, lets the user pick a mail app; its result comes
        // back under REQUEST_SEND.
        activity.startActivityForResult(Intent.createChooser(intent, subject), REQUEST_SEND);
    }
}
