// Stand-in for the app wall (cross-promotion): it has no entries (count 0); opening it shows
// an empty gift screen.
package appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisario.appwall.display.GiftActivity;

import app.util.ActivityNavigator;
import n5.AppWallObservable;

public class AppWallManager extends AppWallObservable {
    private static final AppWallManager INSTANCE = new AppWallManager();

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        return 0;
    }

    public void openAppWall(Context context) {
        Intent intent = new Intent(context, GiftActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shares the app, as the app's own share does. */
    public void share(Activity activity) {
        ActivityNavigator.shareApp(activity);
    }
}
