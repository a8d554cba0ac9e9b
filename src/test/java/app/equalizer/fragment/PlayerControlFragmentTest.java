/*
 * Takes the player-control strip from having no chosen music app to sending media keys. Play/pause
 * first opens a dialog listing the apps the package manager reports, and picking one saves its
 * package in AppPreferences. Track info and a play-state event then fill the title and artist, and
 * the play/pause and next buttons send media key events through AudioManager. A fake music app is
 * registered with Robolectric's package manager first, so the list has exactly one entry.
 */
package app.equalizer.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.greenrobot.eventbus.EventBus;
import app.dialog.MusicPlayerListDialog;
import app.ids.IdResources;
import app.model.MusicInfo;
import app.util.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import playback.PlayStateEvent;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlFragmentTest {
    @Test
    public void choosesAPlayerThenShowsTrackAndSendsMediaKeys() {
        Context app = RuntimeEnvironment.getApplication();
        // The fake app gets a MAIN intent filter in the APP_MUSIC category, and the dialog below
        // must list it.
        ComponentName player = new ComponentName("com.example.music", "com.example.music.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory("android.intent.category.APP_MUSIC");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, filter);
        // EqualizerFragment2Test.start() supplies the running activity.
        FragmentActivity a = EqualizerFragment2Test.start();

        a.findViewById(IdResources.play_pause).performClick(); // no player yet: the chooser opens
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MusicPlayerListDialog dialog = null;
        // The last MusicPlayerListDialog found is used; if there is none, dialog stays null and
        // the next line throws.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicPlayerListDialog) dialog = (MusicPlayerListDialog) f;
        }
        RecyclerView list = dialog.getView().findViewById(IdResources.playerRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount()); // what the package manager reports
        // The dialog's list gets an explicit measure and layout so that its row views exist to be
        // clicked.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("com.example.music", AppPreferences.getInstance().getCustomMusicPlayer());

        MusicInfo info = new MusicInfo();
        info.setTitle("Song");
        info.setArtist("Singer");
        EqualizerPlayer.getInstance().updateMediaInfo(info);
        // The play-state event is posted after the track info, and title and artist are read once
        // the looper has run.
        EventBus.getDefault().post(new PlayStateEvent(true));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Song", ((TextView) a.findViewById(IdResources.title_text)).getText().toString());
        assertEquals("Singer", ((TextView) a.findViewById(IdResources.artist_text)).getText().toString());
        a.findViewById(IdResources.play_pause).performClick();
        a.findViewById(IdResources.next).performClick();
        // Only ACTION_DOWN events are kept, so each button press counts once even if an up event
        // is also dispatched.
        List<Integer> keys = new ArrayList<>();
        for (KeyEvent e : shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents()) {
            if (e.getAction() == KeyEvent.ACTION_DOWN) keys.add(e.getKeyCode());
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT), keys);
    }
}
