/*
 * Wraps a SimpleExoPlayer in a FrameLayout that draws video on a TextureView inside a
 * RatioCardView, with play/pause, seek bar, time labels and a fullscreen toggle drawn over it.
 * setUrl turns a path or URL into a MediaSource and prepares the player, and the player's state
 * callbacks then drive the UI. On the first READY the texture is revealed and the card is sized to
 * the video; BUFFERING and ENDED show the controls. Two Runnables posted on playerLayout act as
 * timers: progressUpdater refreshes the bar and current time every 100 ms, and hideControlTask
 * hides the overlay after a delay. Lifecycle events map to pause, resume and release.
 */
package com.dordeno.plugin.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VideoPlayer extends FrameLayout implements LifecycleObserver {
    /**
     * Root of the inflated player UI. It is the view moved into and out of the fullscreen
     * container, and its message queue runs both timers.
     */
    private RatioCardView playerLayout;
    private View controlButton;
    /**
     * Set on the first STATE_READY after setUrl and cleared by setUrl; progress, seeking and
     * resume do nothing until it is true.
     */
    private boolean initialized;
    private SeekBar progressBar;
    private SimpleExoPlayer exoPlayer;
    /**
     * True from STATE_ENDED until the next READY or a seek; while it is set, resume reloads the
     * url instead of just unpausing.
     */
    private boolean ended;
    private String url;
    /**
     * Stays -1 until a READY state stores the player's duration; getDuring asks the player
     * directly while it is -1.
     */
    private long duration = -1;
    /**
     * Captured from getParent on the first measure; it is the card's sizing target outside
     * fullscreen.
     */
    private ViewGroup parentContainer;
    /**
     * When false, showControls no longer makes the overlay visible, though hiding still works.
     */
    private boolean controllerEnabled = true;
    /**
     * Tells hideControlTask to also hide the system bars when it hides the overlay.
     */
    private boolean fullscreen;
    /**
     * Optional outside listener; only onPlayerStateChanged is forwarded to it.
     */
    private Player.EventListener eventListener;
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress(null);
        }
    };
    /**
     * updateTimeText picks mm:ss below one hour and HH:mm:ss above; with the UTC zone set in the
     * constructor, 3,725,000 ms shows as 01:02:05.
     */
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
    private SimpleDateFormat longTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    private Runnable hideControlTask = new Runnable() {
        @Override
        public void run() {
            // Keeps the controls up while the user is dragging the seek bar.
            if (isSeekBarTracking()) {
                return;
            }
            View controlLayout = playerLayout.findViewById(R.id.fl_control);
            if (controlLayout != null) {
                controlLayout.setVisibility(GONE);
            }
            if (fullscreen) {
                hideSystemUi();
            }
        }
    };

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Times shown are durations, not clock times
        shortTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        longTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Inflating with attachToRoot true makes the layout a child of this view, so the
        // findViewById calls below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true);
        playerLayout = (RatioCardView) findViewById(R.id.rfPlayerLayout);
        controlButton = findViewById(R.id.iv_control);

        // 1. Create a default TrackSelector
        TrackSelector trackSelector = new DefaultTrackSelector();

        // 2. Create the player
        exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        TextureView textureView = findViewById(R.id.texture_view);
        // Bind the player to the TextureView
        exoPlayer.setVideoTextureView(textureView);
        setAudioAttributes(exoPlayer);

        setupSeekBar();

        // The texture stays invisible until the first READY, so nothing is drawn before the card
        // has been sized to the video.
        textureView.setAlpha(0);

        exoPlayer.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (eventListener != null) {
                    eventListener.onPlayerStateChanged(playWhenReady, playbackState);
                }

                if (playbackState == Player.STATE_BUFFERING) {
                    logBufferingUpdate();
                    showControls();
                } else if (playbackState == Player.STATE_READY) {
                    ended = false;
                    // Ratio and total-time setup run only on the first READY after each setUrl;
                    // READY states after a seek or unpause skip them.
                    if (!initialized) {
                        initialized = true;
                        onVideoInitialized();
                        textureView.setAlpha(1);
                    }
                    markPlaying();
                    scheduleHideController(null);
                    // Cached for getDuring.
                    VideoPlayer.this.duration = exoPlayer.getDuration();
                }else if(playbackState == Player.STATE_ENDED) {
                    ended = true;
                    showControls();
                    markPaused();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The player's message is appended to the localized error prefix, and markPaused
                // stops the progress timer.
                Toast.makeText(context, context.getString(R.string.error)+error.getMessage(), Toast.LENGTH_SHORT).show();
                markPaused();
            }
        });

        // Playback starts on its own as soon as a source prepared by setUrl is ready.
        exoPlayer.setPlayWhenReady(true);

        playerLayout.findViewById(R.id.iv_scale).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the fullscreen flag; enterFullscreen and
                // exitFullscreen set it again, so it stays in step when code changes fullscreen.
                v.setSelected(!v.isSelected());
                setFullscreen(v.isSelected());
            }
        });

        controlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means playing: the click flips the state first, then resume or pause
                // acts on the new one; during an ad it always pauses.
                v.setSelected(!v.isSelected());
                if (v.isSelected() && !VideoPlayer.this.exoPlayer.isPlayingAd()) {
                    resume();
                } else {
                    pause();
                }
            }
        });

        playerLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                // Returning true consumes the gesture, so handleTouch receives the whole sequence
                // up to ACTION_UP.
                return true;
            }
        });

    }

    public void setPlayWhenReady(Boolean playWhenReady){
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    public RatioCardView getPlayer(){
        return playerLayout;
    }

    public boolean isPlayWhenReady(){
        return exoPlayer.getPlayWhenReady();
    }

    public void setEventListener(Player.EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Disabling hides the overlay at once only while the player is set to play, since
     * scheduleHideController posts nothing otherwise.
     */
    public void setController(boolean controllerEnabled) {
        this.controllerEnabled = controllerEnabled;
        if (controllerEnabled) {
            showControls();
        } else {
            scheduleHideController(0l);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent is only known once the view is attached, so it is captured on the first
        // measure and becomes the card's default sizing target.
        if (parentContainer == null) {
            parentContainer = (ViewGroup) getParent();
        }
        if (playerLayout.getTarget() == null) {
            playerLayout.setTarget(parentContainer);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    public void setTargetViewAndRatio(View t, float ratio) {
        playerLayout.setTargetViewAndRatio(t, ratio);
    }

    public void setHeightOffsetTarget(View heightOffsetTarget) {
        playerLayout.setHeightOffsetTarget(heightOffsetTarget);
    }

    public void setTarget(View target) {
        playerLayout.setTarget(target);
    }

    /**
     * Entering reuses a container with id id_full_container under the activity's content view, or
     * adds a new one. The player moves in only while the container is empty, so a repeated call
     * does nothing. Leaving moves playerLayout back into this view, restores parentContainer as
     * its target and removes the container.
     */
    public void setFullscreen(boolean isFullscreen) {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        ViewGroup fullscreenContainer = (ViewGroup) content.findViewById(R.id.id_full_container);

        if (isFullscreen) {
            if (fullscreenContainer == null) {
                fullscreenContainer = new FrameLayout(getContext());
                content.addView(fullscreenContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            if (fullscreenContainer.getChildCount() == 0) {
                // getPlayerLayout detaches the card first, because addView throws for a child that
                // still has a parent.
                View player = getPlayerLayout();
                fullscreenContainer.setId(R.id.id_full_container);
                // While in fullscreen the card sizes itself against the fullscreen container.
                playerLayout.setTarget(fullscreenContainer);
                fullscreenContainer.addView(player);
                fullscreenContainer.setBackgroundColor(Color.BLACK);
                enterFullscreen();
            }

        } else {
            View player = getPlayerLayout();
            playerLayout.setTarget(parentContainer);
            addView(player);
            if (fullscreenContainer != null) {
                content.removeView(fullscreenContainer);
            }
            exitFullscreen();
        }
    }

    private void enterFullscreen() {
        playerLayout.findViewById(R.id.iv_scale).setSelected(true);
        fullscreen = true;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUi();
    }

    /**
     * Walks the ContextWrapper chain, since the view may have been inflated with a wrapped context
     * rather than the Activity itself; returns null if none is found.
     */
    private Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    private void hideSystemUi() {
        Activity activity = getActivity();
        // Below Jelly Bean only the navigation-hiding flag is used; from M on, the light status
        // bar flag is added so it matches showSystemUi.
        int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        View decorView = activity.getWindow().getDecorView();
        // The flags are written only when they differ from the current ones.
        if (decorView.getSystemUiVisibility() != uiOptions) {
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void exitFullscreen() {
        playerLayout.findViewById(R.id.iv_scale).setSelected(false);
        fullscreen = false;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showSystemUi();
    }

    private void showSystemUi() {
        Activity activity = getActivity();
        // Makes the bars visible again, keeping the light status bar flag from M on.
        int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                View.SYSTEM_UI_FLAG_VISIBLE;
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getSystemUiVisibility() != uiOptions) {
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Detaches playerLayout from whatever parent holds it so it can be added elsewhere.
     */
    private View getPlayerLayout() {
        if (playerLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerLayout.getParent()).removeView(playerLayout);
        }
        return playerLayout;
    }

    private void markPlaying() {
        controlButton.setSelected(true);
        updateProgress(null);
    }

    /**
     * When playback has ended the bar is forced to 100. updateProgress reposts the timer, so
     * removeCallbacks must come after it to stop the timer.
     */
    private void markPaused() {
        controlButton.setSelected(false);
        if (ended) {
            updateProgress(100);
        }
        playerLayout.removeCallbacks(progressUpdater);
    }

    /**
     * The seek bar's tag holds the dragging flag: it is set true on touch start and false on touch
     * end.
     */
    private boolean isSeekBarTracking() {
        return progressBar.getTag() instanceof Boolean && (boolean) progressBar.getTag();
    }

    /**
     * Without an argument the bar value is the position as a percentage of the duration: 30,000 ms
     * into a 120,000 ms video gives 25. The bar is left alone while the user drags. The
     * current-time label is refreshed, and the method reposts itself every 100 ms until markPaused
     * removes it.
     */
    private void updateProgress(Integer progress) {
        if (exoPlayer == null) {
            return;
        }

        // Removing the pending run first keeps a single updater queued, however often this is
        // called.
        playerLayout.removeCallbacks(progressUpdater);
        // Before the first READY only the repost happens.
        if (initialized) {
            long duration = exoPlayer.getDuration();
            if (progress == null) {
                progress = (int) (((float) exoPlayer.getCurrentPosition() / duration) * 100);
            }
            if (!isSeekBarTracking()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true);
                } else {
                    progressBar.setProgress(progress);
                }
            }

            updateTimeText(0);
        }
        playerLayout.postDelayed(progressUpdater, 100);
    }

    private void setupSeekBar() {
        progressBar = (SeekBar) playerLayout.findViewById(R.id.sb_progress);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showControls();
                seekBar.setTag(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the 0–100 bar value to a position and clamps it to 0..duration: 40 on a
                // 90,000 ms video seeks to 36,000 ms.
                if (initialized) {
                    if (exoPlayer.getDuration() == 0) {
                        return;
                    }
                    int progress = seekBar.getProgress();
                    long duration = exoPlayer.getDuration();
                    long to = Math.min((long) ((progress / 100f) * duration), duration);
                    to = Math.max(to, 0);
                    exoPlayer.seekTo(to);
                    // Cleared before resume so that resume unpauses instead of reloading the url.
                    ended = false;
                    resume();
                }
                seekBar.setTag(false);
                showControls();
            }
        });
    }

    /**
     * Null is ignored. Strings not starting with http, asset or file are taken as file paths, so
     * /sdcard/a.mp4 becomes a file URI. Local URIs read through DefaultDataSourceFactory; the rest
     * use an HTTP factory whose last argument allows cross-protocol redirects.
     */
    public void setUrl(String url) {
        if (url == null) {
            return;
        }
        this.url = url;
        // Reset so that the next READY reruns first-frame setup for the new media.
        initialized = false;
        Uri uri = Uri.parse(url);
        if (!url.startsWith("http") && !url.startsWith("asset") && !url.startsWith("file")) {
            uri = Uri.fromFile(new File(url));
        }

        MediaSource mediaSource = buildMediaSource(
                uri,
                isLocalUri(uri) ? new DefaultDataSourceFactory(getContext(), "ExoPlayer") : new DefaultHttpDataSourceFactory("ExoPlayer", null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true),
                getContext());
        exoPlayer.prepare(mediaSource);
    }

    /**
     * Only the file and asset schemes count as local; a URI without a scheme is treated as remote.
     */
    private static boolean isLocalUri(Uri uri) {
        if (null == uri || null == uri.getScheme()) {
            return false;
        }

        String scheme = uri.getScheme();
        return scheme.equals("file")
                || scheme.equals("asset");
    }

    /**
     * Picks the source type from the extension of the last path segment: DASH, SmoothStreaming,
     * HLS, or otherwise progressive. Only remote progressive media reads through the shared disk
     * cache from PlayerCacheUtil. Any other type throws.
     */
    private MediaSource buildMediaSource(Uri uri, DataSource.Factory mediaDataSourceFactory, Context context) {
        int type = Util.inferContentType(uri.getLastPathSegment());
        switch (type) {
            case C.TYPE_DASH:
                // The chunk factory fetches segments, and the second factory, wrapping the same
                // upstream, loads the manifest.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        new DefaultDataSourceFactory(context, null, mediaDataSourceFactory))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        new DefaultDataSourceFactory(context, null, mediaDataSourceFactory))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                if (isLocalUri(uri)) {
                    return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(uri);
                } else {
                    CacheDataSourceFactory dataSourceFactory = new CacheDataSourceFactory(PlayerCacheUtil.getCache(getContext()), mediaDataSourceFactory);
                    return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(uri);
                }
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private void logBufferingUpdate() {
        int index = 0;

        List<Number> range = Arrays.asList(0, exoPlayer.getBufferedPosition());

        Log.e("sendBufferingUpdate", "sendBufferingUpdate: "+range.get(index).toString());
    }

    /**
     * From Lollipop on only the movie content type is set; older versions derive usage and content
     * type from the music stream type. The false argument turns off the player's own audio-focus
     * handling.
     */
    private static void setAudioAttributes(SimpleExoPlayer exoPlayer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            exoPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setContentType(C.CONTENT_TYPE_MOVIE)
                            .build(), false);
        } else {
            exoPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(Util.getAudioUsageForStreamType(C.STREAM_TYPE_MUSIC))
                    .setContentType(Util.getAudioContentTypeForStreamType(C.STREAM_TYPE_MUSIC)).build(), false);
        }
    }

    /**
     * Also called by the play/pause button; markPaused stops the progress timer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        exoPlayer.setPlayWhenReady(false);
        markPaused();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (initialized)
            exoPlayer.stop();
        eventListener = null;
        exoPlayer.release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        // Does nothing before the first READY. After the end it rebuilds the source with setUrl,
        // which resets initialized so the next READY reruns first-frame setup; otherwise it just
        // unpauses.
        if (initialized) {
            if (ended && url != null) {
                setUrl(url);
            } else {
                exoPlayer.setPlayWhenReady(true);
            }
            markPlaying();
        }
    }

    public void setLooping(boolean value) {
        exoPlayer.setRepeatMode(value ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    /**
     * Clamps to 0.0–1.0, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
     */
    void setVolume(double volume) {
        float bracketedValue = (float) Math.max(0.0, Math.min(1.0, volume));
        exoPlayer.setVolume(bracketedValue);
    }

    long getPosition() {
        return exoPlayer.getCurrentPosition();
    }


    private void onVideoInitialized() {

        Log.e("onInitialized", "onInitialized: ");

        if (initialized) {
            if (exoPlayer.getVideoFormat() != null) {
                Format format = exoPlayer.getVideoFormat();
                int width = format.width;
                int height = format.height;
                // For 90 or 270 degree rotation, width and height are swapped before the ratio is
                // taken, so a 1920x1080 frame rotated 90 degrees gives 1920/1080.
                switch (format.rotationDegrees) {
                    case 90:
                    case 270:
                        width = exoPlayer.getVideoFormat().height;
                        height = exoPlayer.getVideoFormat().width;
                        break;
                }
                applyVideoRatio(width, height);
            }
            markPlaying();
            // Fills the total-time label once per source.
            updateTimeText(1);
        }
    }

    /**
     * Callers pass 1 to write the duration into the total label and 0 to write the content
     * position into the current-time label.
     */
    private void updateTimeText(int type) {
        long time;
        if (type == 1) {
            time = exoPlayer.getDuration();
        } else {
            time = exoPlayer.getContentPosition();
        }

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);

        String display;
        // Below 3,600,000 ms the short form is used, so 125,000 ms shows as 02:05.
        if (time < 1000 * 60 * 60) {
            display = shortTimeFormat.format(instance.getTime());
        } else {
            display = longTimeFormat.format(instance.getTime());
        }

        if (type == 0) {
            ((TextView) playerLayout.findViewById(R.id.tv_current_time)).setText(display);
        } else {
            ((TextView) playerLayout.findViewById(R.id.tv_during)).setText(display);
        }
    }

    private void applyVideoRatio(int width, int height) {
        // Height over width, so 1280x720 gives 0.5625, which is passed to the card.
        float ratio = ((float) height / (float) width);
        Log.e("ratioReset", "ratioReset: "+ratio);
        playerLayout.setRatio(ratio);
    }

    /**
     * Only the end of a gesture acts: visible controls are hidden at once (only while set to
     * play), and hidden ones are shown.
     */
    private void handleTouch(MotionEvent event) {
        View controlLayout = playerLayout.findViewById(R.id.fl_control);

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    scheduleHideController(0l);
                } else {
                    showControls();
                }
                break;
        }
    }

    /**
     * Replaces any pending hide; a null delay means 2000 ms. Nothing is posted while the player is
     * not set to play, so controls stay up when paused.
     */
    public void scheduleHideController(Long delayMils) {
        playerLayout.removeCallbacks(hideControlTask);
        if (isPlayWhenReady()) {
            playerLayout.postDelayed(hideControlTask, delayMils == null ? 2000 : delayMils);
        }
    }

    /**
     * Cancels any pending hide and shows the overlay if the controller is enabled. It then rearms
     * the 2 s hide only while set to play, not ended and initialized.
     */
    private void showControls() {
        playerLayout.removeCallbacks(hideControlTask);
        View controlLayout = playerLayout.findViewById(R.id.fl_control);
        if (controllerEnabled && controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
        }

        if (isPlayWhenReady() && !ended && initialized) {
            scheduleHideController(null);
        }
    }

    /**
     * Returns 0 until a video format is known.
     */
    public int getMediaWidth() {
        Format videoFormat = exoPlayer.getVideoFormat();
        if (videoFormat == null) {
            return 0;
        }
        return videoFormat.width;
    }

    public int getMediaHeight() {
        Format videoFormat = exoPlayer.getVideoFormat();
        if (videoFormat == null) {
            return 0;
        }
        return videoFormat.height;
    }

    /**
     * Returns the duration cached at READY, or asks the player before that.
     */
    public long getDuring() {
        if(duration == -1){
            return exoPlayer.getDuration();
        } else {
            return duration;
        }
    }
}
