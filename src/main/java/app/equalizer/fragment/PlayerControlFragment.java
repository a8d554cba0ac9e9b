/*
 * Shows the now-playing bar: title, artist, and previous, play/pause and next buttons inside a
 * ViewFlipper. Flipper child 0 is the idle state and child 1 holds the player controls. The code
 * here moves the flipper to child 1 when playback starts or when the music info reports state 1,
 * and it never moves the flipper back. While child 0 is shown, the flipper and each button open
 * the player selection dialog instead of controlling playback. The EventBus handlers and the first
 * calls made in onViewCreated share the same update path.
 */
package app.equalizer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import base.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import util.ActivityLauncher;
import util.BuildConfig;
import util.DensityUtil;
import util.DisplayUtils;
import app.dialog.PlayerSelectDialog;
import app.event.MusicInfoChangedEvent;
import playback.PlayStateEvent;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.model.MusicInfo;
import player.EqualizerPlayer;
import player.EqualizerState;
import app.player.MusicController;
import event.ThemeChangeEvent;
import app.util.AppUtils;

public class PlayerControlFragment extends BaseFragment implements View.OnClickListener {


    protected TextView titleText;
    protected TextView artistText;
    protected ImageView playPauseButton;

    protected ViewFlipper flipper;

    /**
     * Saved and restored under "mRequestSelectPlayer". On a fresh start it is true only when
     * nothing is playing, and it is cleared once playback is seen.
     */
    private boolean requestSelectPlayer = true;

    public static PlayerControlFragment newInstance() {
        return new PlayerControlFragment();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_player_control;
    }

    @Override
    protected void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {

        flipper = view.findViewById(IdResources.flipper);
        flipper.setOnClickListener(this);

        View contentView = view.findViewById(IdResources.content);
        // On arc or large-screen devices in landscape, the content gets 48dp side margins and the
        // flipper a 68dp height.
        if ((AppUtils.isArcDevice(activity) || AppUtils.isLargeScreen(activity)) && DisplayUtils.isLandscape(activity)) {
            int margin = DensityUtil.dpToPx(activity, 48.0F);
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            contentParams.leftMargin = margin;
            contentParams.rightMargin = margin;
            contentView.setLayoutParams(contentParams);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flipper.getLayoutParams();
            params.height = DensityUtil.dpToPx(activity, 68.0F);
            flipper.setLayoutParams(params);
        }
        titleText = view.findViewById(IdResources.title_text);
        titleText.requestFocus();
        artistText = view.findViewById(IdResources.artist_text);
        view.findViewById(IdResources.previous).setOnClickListener(this);
        view.findViewById(IdResources.next).setOnClickListener(this);
        playPauseButton = view.findViewById(IdResources.play_pause);
        playPauseButton.setOnClickListener(this);
        boolean isPlaying = EqualizerState.isPlaying();
        // A fresh start takes the flag from the play state, while a restore reuses the saved value
        // and defaults to true.
        if (savedInstanceState == null) {
            requestSelectPlayer = !isPlaying;
        } else {
            requestSelectPlayer = savedInstanceState.getBoolean("mRequestSelectPlayer", true);
        }
        if (isPlaying) {
            flipper.setDisplayedChild(1);
        }
        // The handlers are called directly so the new views show the current info and button state
        // without waiting for an event.
        onMusicInfoChanged(new MusicInfoChangedEvent(EqualizerPlayer.getInstance().getMusicInfo()));
        onPlayStateChanged(new PlayStateEvent(isPlaying));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.flipper) {
            // The check stops repeated taps from opening a second dialog.
            if (!PlayerSelectDialog.isDialogShown()) {
                PlayerSelectDialog.showDialog(activity, true);
            }
        } else if (id == IdResources.play_pause) {
            if (flipper.getDisplayedChild() == 1) {
                MusicController.togglePlayPause(activity);
            } else if (!PlayerSelectDialog.isDialogShown()) {
                PlayerSelectDialog.showDialog(activity, true);
            }
        } else if (id == IdResources.previous) {
            if (flipper.getDisplayedChild() == 1) {
                // In right-to-left layouts the two buttons swap their actions.
                if (ActivityLauncher.isRtl(activity)) {
                    MusicController.next(activity);
                } else {
                    MusicController.previous(activity);
                }
            } else if (!PlayerSelectDialog.isDialogShown()) {
                PlayerSelectDialog.showDialog(activity, true);
            }
        } else if (id == IdResources.next) {
            if (flipper.getDisplayedChild() == 1) {
                if (ActivityLauncher.isRtl(activity)) {
                    MusicController.previous(activity);
                } else {
                    MusicController.next(activity);
                }
            } else if (!PlayerSelectDialog.isDialogShown()) {
                PlayerSelectDialog.showDialog(activity, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicInfoChanged(MusicInfoChangedEvent event) {
        MusicInfo musicInfo = event.getMusicInfo();
        titleText.setText(musicInfo.getTitle());
        artistText.setText(musicInfo.getArtist());
        // The flipper switches to the controls only from the idle child and only for state 1; any
        // other state leaves it where it is.
        if (flipper.getDisplayedChild() == 0 && musicInfo.getState() == 1) {
            flipper.setDisplayedChild(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        boolean isPlaying = event.isPlaying();
        if (BuildConfig.DEBUG) {
            Log.e("PlayerControl", "isPlaying = " + isPlaying);
        }
        // The button's selected flag follows the play state, but a stop does not return the
        // flipper to child 0.
        playPauseButton.setSelected(isPlaying);
        if (event.isPlaying()) {
            requestSelectPlayer = false;
            flipper.setDisplayedChild(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mRequestSelectPlayer", requestSelectPlayer);
    }
}
