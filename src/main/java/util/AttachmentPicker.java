/*
 * Sends a chooser over ACTION_GET_CONTENT for image content; the choice comes back to the
 * activity's onActivityResult under the given request code.
 */
package util;

import android.app.Activity;
import android.content.Intent;

/** Opens the system content picker for one image. */
public final class AttachmentPicker {
    private AttachmentPicker() {
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    /** Receives the picked item (a Uri). */
    public interface Callback {
        void onPicked(Object picked);
    }
}
