package player.callback;

import android.graphics.SurfaceTexture;

import media.VideoInfo;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

/**
 * Common interface for video player implementations.
 *
 * Defines playback controls along with callback interfaces for progress,
 * mute, video size changes and player events.
 */
public interface VideoPlayer {

    /** Returns the current playback position. */
    long getCurrentPosition();

    /** Returns true if the player is currently playing. */
    boolean isPlaying();

    /**
     * Assign a surface for video output.
     *
     * @param surfaceTexture Target surface
     */
    void setSurface(SurfaceTexture surfaceTexture);

    /** Returns the video frame width. */
    int getVideoWidth();

    /** Returns the configured video source. */
    VideoInfo getVideoInfo();

    /**
     * Sets the video source.
     *
     * @param isRelativeSource Whether the source path is relative
     * @param sourcePath Path to the video source
     */
    void setSource(boolean isRelativeSource, String sourcePath);

    /** Starts or resumes playback. */
    void start();

    /** Pauses playback. */
    void pause();

    /** Stops playback. */
    void stop();

    /** Resets the player. */
    void reset();

    /** Releases all player resources. */
    void release();

    /**
     * Seek to the specified playback position.
     *
     * @param positionMillis Target position
     */
    void seekTo(long positionMillis);

    /** Returns the total media duration. */
    long getDuration();

    /** Returns the current player view component. */
    PlayerView getRenderView();

    /** Returns true if the source is prepared. */
    boolean isPrepared();

    /** Returns the buffered playback position. */
    long getBufferedPosition();

    /** Returns the video frame height. */
    int getVideoHeight();

    /**
     * Registers a listener for media player callbacks.
     *
     * @param listener The listener to register
     */
    void setListener(PlaybackEventListener listener);

    /** Returns true if playback is currently looping. */
    boolean isLooping();

    /**
     * Updates playback speed.
     *
     * @param speed Speed multiplier
     */
    boolean setSpeed(float speed);

    /**
     * Sets the media source for the player.
     *
     * @param mediaSource Media source to play
     */
    boolean setMediaSource(b_2 mediaSource);

    /**
     * Receives the new mute state whenever it changes.
     */
    interface MuteListener {
        void onMuteChanged(boolean isMuted);
    }

    interface SizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Callbacks for preparation, seek completion, buffering and errors, registered through
     * setListener.
     */
    interface PlaybackEventListener {

        void onPrepared();

        void onSeekComplete(long position, long seekCompleteId);

        void onBuffering(long bufferingPosition, int percentage);

        void onError(long errorPosition, int errorCode);
    }

    /**
     * Playback lifecycle callbacks; onProgress receives the current position and the total.
     */
    interface ProgressListener {

        void onStart();

        void onPause();

        void onResume();

        void onProgress(long current, long total);

        void onCompletion();
    }
}
