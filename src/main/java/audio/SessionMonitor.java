/*
 * Starts or stops EqualizerRemoteService from the application context, so callers need no context
 * of their own and only pass the state they want.
 */
package audio;

import android.content.Context;
import android.content.Intent;

import com.prisario.equalizer.service.EqualizerRemoteService;

import util.AppContext;

/**
 * Follows the active media sessions through EqualizerRemoteService while notification-listener
 * access is granted.
 */
public abstract class SessionMonitor {
    public static void setEnabled(boolean enabled) {
        Context context = AppContext.getInstance().getContext();
        Intent intent = new Intent(context, EqualizerRemoteService.class);
        // Every exception is swallowed, so setEnabled never throws and a refused start leaves the
        // service off without telling the caller.
        try {
            if (enabled) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
        } catch (Exception e) {
            // A start from the background can be refused; the activity starts it again on resume.
        }
    }
}
