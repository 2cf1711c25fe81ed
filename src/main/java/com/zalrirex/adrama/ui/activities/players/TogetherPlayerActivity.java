/*
 * Runs playback for a shared viewing room. One ExoPlayer is kept in step with a room over a
 * websocket, next to a chat list and an episode or translation bottom sheet. onCreate builds the
 * views, the player, the media session and the socket, then shows a blocking connection dialog,
 * and onResume starts the socket connection. Picking an episode or translation goes through
 * sendEpisodeChange or loadTranslation, then an API call or stream resolver, then handleStreams,
 * which chooses a quality label and hands it to applyQuality on the UI thread. The host broadcasts
 * episode and translation changes and gets working picture-in-picture controls, while guests only
 * see play and pause state. Shared mutable fields, above all episodes, episodeIndex, streamMap and
 * the fullscreen, chat and PiP flags, tie the callbacks together.
 */
package com.zalrirex.adrama.ui.activities.players;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import ab.VideoPageParser;

import ad.PlayerSettingsSheet;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import wc.RemoteControlReceiver;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;

import c9.ChatDataObserver;

import streams.StreamLinks;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import common.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.chat.ChatMessage;
import com.zalrirex.adrama.model.chat.ChatNotification;
import com.zalrirex.adrama.model.video.TogetherEpisode;
import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.model.video.TranslationResponse;
import com.yandex.mobile.ads.banner.BannerAdView;

import androidx.activity.result.contract.ActivityResultContracts;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import nb.DownloadUtil;
import nb.SettingsStore;

import ob.ApiService;
import repository.RoomRepository;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.video.VideoSize;

import pb.AppComponent;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import wc.AnimationUpdateListener;
import wc.AnimatorStateListener;
import wc.DialogButtonListener;
import wc.DismissListener;
import wc.MessageRunnable;
import wc.RoomWebSocket;
import wc.ScheduledTask;
import wc.ShadowFadeCallback;
import wc.SwipeTouchListener;
import wc.TogetherCallback;
import wc.TogetherRunnable;
import wc.ViewClickListener;

public class TogetherPlayerActivity extends AppCompatActivity implements View.OnClickListener, Player.Listener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Episode that was last picked or set from the episodes list at episodeIndex;
     * sendEpisodeChange serializes it with Gson for the room.
     */
    public TogetherEpisode currentEpisode;
    /**
     * Translation whose streams are loaded; the settings button does nothing while it is null.
     */
    public Translation currentTranslation;
    /**
     * Quality label to stream map from the last handleStreams call, after restricted qualities
     * were removed; getAvailableQualities reads its keys.
     */
    public LinkedHashMap streamMap;
    /**
     * Items cast to TogetherEpisode by index; navigation code checks episodeIndex against its size
     * before indexing.
     */
    public List episodes;
    public ExoPlayer player;
    public MediaSessionCompat mediaSession;
    public BottomSheetBehavior bottomSheetBehavior;
    public CompositeDisposable compositeDisposable;
    /**
     * Login and token are read once when the activity object is built, so later changes are not
     * seen; the token goes into episode and translation messages, and an empty one hides the
     * add-message view.
     */
    public final String login = CommonUtils.getLogin();
    public final String token = CommonUtils.getToken();
    public boolean fullscreen = false;
    /**
     * Seek target applied once on the next buffering state and then reset to 0.
     */
    public long pendingSeekMs = 0L;
    /**
     * Position the last pending seek went to; on READY it is compared with the duration to set
     * nearEnd and is then cleared.
     */
    public long resumePositionMs = 0L;
    public boolean autoPlayNext = false;
    /**
     * Decides who sends translation changes, reacts to the end of an episode and gets enabled PiP
     * actions; guests only mirror the play or pause icon.
     */
    public boolean isHost = false;
    public boolean inPipMode;
    public boolean sourceLoaded = false;
    public boolean showChatButton;
    /**
     * chatVisible is the current side-chat state in landscape, and lastChatVisible keeps it while
     * PiP forces the chat off, so it can be restored when the activity is STARTED again.
     */
    public boolean chatVisible = true;
    public boolean lastChatVisible = true;
    public List pendingNotices = new ArrayList<>();
    public String rewindSetting;
    public BannerAdView bannerAdView = null;
    public PictureInPictureParams.Builder pipParamsBuilder;
    public boolean pipSupported = false;
    /**
     * Set once setPictureInPictureParams throws; after that PiP actions are not updated and the
     * PiP button stops entering PiP.
     */
    public boolean pipFailed = false;
    /**
     * Read from the "player_apad" setting; in this mode the player's own controller is used in
     * place of the custom touch container.
     */
    public boolean tvRemoteMode = false;

    /**
     * Registered only while in PiP on API 26 and up, to receive the broadcasts sent by the PiP
     * remote actions.
     */
    public final RemoteControlReceiver remoteControlReceiver = new RemoteControlReceiver(12, this);
    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TogetherCallback(this, 5));

    public final Handler hideHandler = new Handler();
    public final Handler bannerHandler = new Handler();
    public final Handler idleHandler = new Handler();
    /**
     * Hides the controls when run; posted 5 seconds after a playback error and removed by
     * hideControls.
     */
    public TogetherRunnable controlsRunnable;

    public String quality;
    public String videoQuality;
    /**
     * "off" unless a selected WebVTT text track was found in the last onTracksChanged.
     */
    public String subtitleLanguage = "off";
    public TrackSelectionParameters trackSelectionParams;
    public DefaultTrackSelector trackSelector;
    public ApiService apiService;
    public RoomRepository roomRepository;

    public AnimatorSet showAnimator, hideAnimator;

    public RoomWebSocket webSocket;
    public PlayerSettingsSheet settingsSheet;
    public Dialog reconnectDialog;

    public ConstraintLayout constraintLayout;
    public FrameLayout adFrameLayout;
    public CoordinatorLayout coordinatorLayout;

    public ItemAdapter chatAdapter;
    public final ArrayList chatMessages = new ArrayList<>();
    public LinearLayoutManager chatLayoutManager;
    public RecyclerView chatRecycler;
    public EditText chatInput;
    public LinearLayout replyLayout;
    public TextView replyForView, exoTitle, exoEpisode, rewindTimeView;
    public View controlsBackground;
    public ImageView fullscreenButton, prevEpisodeButton, nextEpisodeButton, chatButton, playIcon, pauseIcon;
    public ProgressBar progressBar;
    public RelativeLayout topBar, bottomBar;
    public LinearLayout centerControls, playPauseButton;

    public ItemAdapter episodeAdapter;
    public TextView hostTimeView, title, subtitleView, bottomSheetTitle;
    public String lastChatText = "";
    /**
     * Read from the launch extras; roomPassword is -1 when the extra is missing, and onNewIntent
     * compares a new room_id against roomId.
     */
    public int roomId, roomPassword;

    public StyledPlayerView playerView;

    /**
     * While false, onResume calls webSocket.connect(); releaseResources puts it back to false.
     */
    public boolean connectOnResume = false;
    /**
     * True when a resumed seek landed at or past the duration; the next STATE_ENDED then shows the
     * end dialog in place of auto-switching, and resets the flag.
     */
    public boolean nearEnd;
    public Dialog disconnectDialog;
    public boolean isSeries = false;
    public boolean isWaiting = false;
    public boolean firstResume = true;
    /**
     * The value 1, together with isHost, makes onDestroy show the empty-room toast.
     */
    public int roomState = 0;
    /**
     * Both values are checked against 0 before the spinner or TV-mode controls are shown; only the
     * zero case is read here.
     */
    public int touchX = 0, touchY = 0;
    public int episodeIndex, serverId;
    public ScheduledTask hideControlsTask, bannerTask, idleTask;
    public List translationList;

    /**
     * Animates a pixel offset between 0 and a height of 116dp for the host or 62dp for a guest.
     * Collapse runs from that height to 0, and expand swaps the ends to run from 0 up to it. Each
     * frame goes to AnimationUpdateListener mode 2 over 300 ms, and the animation is skipped only
     * when both ends are 0.
     */
    public static void animateControlsOffset(TogetherPlayerActivity activity, boolean expand) {
        int from = core.Dimens.dpToPx(activity.isHost ? 116 : 62);
        int to = 0;
        if (expand) {
            to = from;
            from = 0;
        }
        if (from > 0 || to > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(from, to);
            animator.addUpdateListener(new AnimationUpdateListener(activity, 2));
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * Maps a video height in pixels to a quality label; each range takes its upper bound, and
     * anything at or below 300 gives "240p". For example 720 or 800 gives "720p" and 1440
     * gives "2160p".
     */
    public static String getQualityLabel(int height) {
        if (height > 1080) {
            return "2160p";
        }
        if (height > 800) {
            return "1080p";
        }
        if (height > 500 && height <= 800) {
            return "720p";
        }
        if (height > 400 && height <= 500) {
            return "480p";
        }
        if (height > 300 && height <= 400) {
            return "360p";
        }
        // Zero or negative heights, such as the 0 height ExoPlayer reports for an unknown video
        // size, also land here.
        return "240p";
    }

    @SuppressLint({"SourceLockedOrientationActivity", "ClickableViewAccessibility"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before the player, session, socket or disposables
        // exist; onDestroy null-checks each of these, so teardown still runs.
        if (bundle == null) {
            showToast("Произошла ошибка при получение данных, перезапустите плеер");
            return;
        }
        AppComponent comp = App.instance.getComponent();
        this.apiService = comp.apiServiceProvider.get();
        this.roomRepository = comp.roomRepositoryProvider.get();
        SettingsStore settingsStore = comp.settingsStoreProvider.get();
        this.compositeDisposable = new CompositeDisposable();
        setContentView(R.layout.activity_together_player);
        // Player preferences come from App.settings: preferred quality defaults to "Авто", and the
        // rewind mode defaults to "2".
        this.quality = App.settings.getString("quality", "Авто");
        this.tvRemoteMode = App.settings.getBoolean("player_apad", false);
        this.rewindSetting = App.settings.getString("rewind", "2");
        this.showChatButton = CommonUtils.getBoolean("wtfl");
        this.roomId = bundle.getInt("room_id");
        this.roomPassword = bundle.getInt("password", -1);

        Handler handler = new Handler();
        // Handler and runnable handed to SwipeTouchListener, which schedules the runnable in its
        // own handling of swipe seeks.
        TogetherRunnable seekResetTask = new TogetherRunnable(this, 4);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        constraintLayout = findViewById(R.id.constraint_layout);
        adFrameLayout = findViewById(R.id.ad_frame_layout);
        // When ads are off, the ad frame is collapsed to zero height so the layout gives its space
        // back.
        if (!(CommonUtils.showAds() && App.appPrefs.getBoolean("adt", true))) {
            ViewGroup.LayoutParams rlp = adFrameLayout.getLayoutParams();
            rlp.height = 0;
            adFrameLayout.setLayoutParams(rlp);
        }
        this.progressBar = findViewById(R.id.progressBar);
        playerView = findViewById(R.id.exo_player);
        playerView.showController();

        playerView.findViewById(R.id.exo_back).setOnClickListener(this);
        if (this.showChatButton) {
            this.chatButton = playerView.findViewById(R.id.chat_button);
            this.chatButton.setOnClickListener(new ViewClickListener(this, 3));
        }

        // Rewind and fast-forward buttons are wired only in TV remote mode or when the rewind
        // setting is "3"; otherwise they are made INVISIBLE, which keeps their layout space.
        if (!tvRemoteMode && !this.rewindSetting.equals("3")) {
            playerView.findViewById(R.id.rew).setVisibility(View.INVISIBLE);
            playerView.findViewById(R.id.ffwd).setVisibility(View.INVISIBLE);
        } else {
            playerView.findViewById(R.id.rew).setOnClickListener(new ViewClickListener(this, 4));
            playerView.findViewById(R.id.ffwd).setOnClickListener(new ViewClickListener(this, 5));
        }

        rewindTimeView = playerView.findViewById(R.id.rewindTime);

        RelativeLayout container = playerView.findViewById(R.id.containerr);
        // TV remote mode drops the custom touch container and relies on the built-in controller,
        // which auto-shows and hides after 5000 ms; touch mode puts the swipe listener on the
        // container.
        if (tvRemoteMode) {
            container.setVisibility(View.GONE);
            playerView.setUseController(true);
            playerView.setControllerAutoShow(true);
            playerView.setControllerShowTimeoutMs(5000);
        } else {
            container.setOnTouchListener(new SwipeTouchListener(this, this, handler, seekResetTask, 1));
        }

        exoTitle = playerView.findViewById(R.id.exo_title);
        exoEpisode =  playerView.findViewById(R.id.exo_episode);
        controlsBackground = findViewById(R.id.exo_controls_background);
        topBar = findViewById(R.id.top);
        centerControls = playerView.findViewById(R.id.exo_center_controls);
        bottomBar = playerView.findViewById(R.id.bottom);
        playPauseButton = playerView.findViewById(R.id.play_pause);
        ImageView pipButton = playerView.findViewById(R.id.exo_pic);
        // The PiP button appears only on API 24 and up and when the device reports the
        // picture-in-picture feature; otherwise it keeps its layout visibility and gets no
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            pipButton.setVisibility(View.VISIBLE);
            pipButton.setOnClickListener(this);
        }
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton.setOnClickListener(this);
        prevEpisodeButton = playerView.findViewById(R.id.exo_prev_episode);
        prevEpisodeButton.setOnClickListener(this);
        nextEpisodeButton = playerView.findViewById(R.id.exo_next_episode);
        nextEpisodeButton.setOnClickListener(this);
        playIcon = playerView.findViewById(R.id.icon_play);
        pauseIcon = playerView.findViewById(R.id.icon_pause);
        playerView.findViewById(R.id.exo_settings).setOnClickListener(this);

        // Content type is movie and usage is media; the "audio_focus" setting, true by default,
        // decides whether the player handles audio focus itself.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();
        TrackSelectionParameters.Builder parametersBuilder = new TrackSelectionParameters.Builder(this);
        this.trackSelectionParams = parametersBuilder.build();
        this.trackSelector = new DefaultTrackSelector(this);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        DefaultTrackSelector trackSelector = this.trackSelector;
        // The builder takes the track selector and the media source factory, then builds the
        // player once.
        builder.setTrackSelector(trackSelector);
        DataSource.Factory dataSourceFactory = DownloadUtil.getDataSourceFactory(this);
        DefaultMediaSourceFactory mediaFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        builder.setMediaSourceFactory(mediaFactory);
        this.player = builder.build();
        // prepare is called with no media item yet and playWhenReady is set, so playback starts as
        // soon as a stream is set and reaches READY.
        this.player.setTrackSelectionParameters(this.trackSelectionParams);
        this.player.addListener(this);
        this.player.setAudioAttributes(audioAttributes, App.settings.getBoolean("audio_focus", true));
        this.player.prepare();
        this.player.setPlayWhenReady(true);
        playerView.setPlayer(this.player);

        this.hostTimeView = findViewById(R.id.host_time);
        this.title = findViewById(R.id.title);
        this.subtitleView = findViewById(R.id.subtitle);
        this.coordinatorLayout = findViewById(R.id.coordinator_layout);
        this.replyLayout = findViewById(R.id.relativeLayoutttt);
        this.replyForView = findViewById(R.id.reply_for);
        this.chatInput = findViewById(R.id.chatInput);
        findViewById(R.id.send).setOnClickListener(new ViewClickListener(this, 6));

        this.chatLayoutManager = new LinearLayoutManager(this);
        // Reverse layout draws adapter item 0 at the bottom of the chat list.
        this.chatLayoutManager.setReverseLayout(true);
        this.chatAdapter = new ItemAdapter();
        this.chatAdapter.setHasStableIds(false);
        // Each item class is bound through its own delegate: ChatMessage and ChatNotification in
        // the chat list, TogetherEpisode in the episode sheet, each with a TogetherCallback mode
        // for binding.
        this.chatAdapter.registerAdapterDataObserver(new ChatDataObserver(1, this));
        this.chatAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_chat_message, ChatMessage.class, new TogetherCallback(this, 2)));
        this.chatAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_chat_notification, ChatNotification.class, new TogetherCallback(this, 3)));
        this.episodeAdapter = new ItemAdapter();
        this.episodeAdapter.addDelegate(new AdapterItemDelegate(R.layout.item_episode, TogetherEpisode.class, new TogetherCallback(this, 4)));

        RecyclerView episodesRecycler = findViewById(R.id.bottom_sheet_rv);
        episodesRecycler.setAdapter(episodeAdapter);
        chatRecycler = findViewById(R.id.chat_rv);
        chatRecycler.setLayoutManager(chatLayoutManager);
        chatRecycler.setHasFixedSize(true);
        chatRecycler.setAdapter(chatAdapter);
        chatRecycler.addOnLayoutChangeListener(new r6.ChatLayoutListener(4, this));
        chatRecycler.setOnTouchListener(new r6.ChatTouchListener(5, this));

        findViewById(R.id.episodes).setOnClickListener(new ViewClickListener(this, 0));
        findViewById(R.id.settings).setOnClickListener(new ViewClickListener(this, 1));
        findViewById(R.id.close).setOnClickListener(new ViewClickListener(this, 2));
        View shadow = findViewById(R.id.shadow);
        View bottomSheetLayout = findViewById(R.id.bottom_sheet_layout);
        this.bottomSheetTitle = bottomSheetLayout.findViewById(R.id.title);
        // An empty token hides the add-message view, so no chat input row is offered.
        if (token.isEmpty()) findViewById(R.id.add_message).setVisibility(View.GONE);
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        this.bottomSheetBehavior.addBottomSheetCallback(new ShadowFadeCallback(shadow));
        // The sheet starts hidden and the center and bottom controls stay INVISIBLE until a stream
        // has loaded.
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        setControlsVisibility(View.INVISIBLE);

        String packageName = getPackageName();
        mediaSession = new MediaSessionCompat(this, packageName);
        // The connector links the player to the media session so system media controls and buttons
        // can drive playback.
        MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
        mediaSessionConnector.setPlayer(player);
        mediaSession.setActive(true);
        // Starting in landscape repeats the landscape path of onConfigurationChanged, without the
        // banner, since onResume shows the first banner.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullscreenButton != null)
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            setFullscreenFlags();
            fullscreen = true;
            chatVisible = true;
            setLayoutMode(1);
        }
        if (tvRemoteMode) fullscreenButton.setVisibility(View.INVISIBLE);

        // Two linear fades share a 230 ms duration: hide runs alpha-like values from 1 to 0 and
        // show from 0 to 1, each frame going to AnimationUpdateListener, and each set ends in its
        // own AnimatorStateListener mode.
        ValueAnimator hide = ValueAnimator.ofFloat(1f, 0f);
        hide.setInterpolator(new LinearInterpolator());
        hide.addUpdateListener(new AnimationUpdateListener(this, 0));
        ValueAnimator show = ValueAnimator.ofFloat(0f, 1f);
        show.setInterpolator(new LinearInterpolator());
        show.addUpdateListener(new AnimationUpdateListener(this, 1));
        this.controlsRunnable = new TogetherRunnable(this, 0);

        hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(230);
        hideAnimator.addListener(new AnimatorStateListener(this, 0));
        hideAnimator.play(hide);
        showAnimator = new AnimatorSet();
        showAnimator.setDuration(230);
        showAnimator.addListener(new AnimatorStateListener(this, 1));
        showAnimator.play(show);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) this.pipSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) pipParamsBuilder = new PictureInPictureParams.Builder();

        // The socket address comes from CommonUtils.getString("ws"); if it fails to parse, uri
        // stays null and no socket is built.
        String url = CommonUtils.getString("ws");
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri != null) {
            webSocket = new RoomWebSocket(this, uri);
            // The connect timeout can only be changed before the client has started
            webSocket.setConnectTimeout(10000);
            webSocket.setReadTimeout(60000);
            webSocket.enableAutomaticReconnection(5000);
        }

        if (!isDestroyed()) {
            // Non-cancelable connection dialog that blocks the screen until
            // dismissConnectionDialog is called.
            reconnectDialog = new Dialog(this);
            reconnectDialog.setContentView(R.layout.dialog_room_connection);
            reconnectDialog.setCancelable(false);
            reconnectDialog.show();
        }

        getOnBackPressedDispatcher().addCallback(this, new backpress.BackPressCallback(3, this, true));
    }

    @Override
    public final void onDestroy() {
        // Teardown order: remove the PiP receiver, release the player and session, dispose pending
        // requests, notify the app with a leave broadcast carrying "delay" 1, then cancel handlers
        // and close the socket.
        setResult(RESULT_OK, null);
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which is the usual case outside PiP, so the error is swallowed.
            unregisterReceiver(remoteControlReceiver);
        } catch (Throwable ignore) {
        }
        if (player != null) player.release();
        if (mediaSession != null) mediaSession.release();
        if (compositeDisposable != null) compositeDisposable.dispose();
        if (isHost && roomState == 1) showToast("Пустая комната была удалена");
        getApplicationContext().sendBroadcast(new Intent("action.togetherplayer.leave").putExtra("delay", 1));
        releaseResources();
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullscreenButton != null) fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            setFullscreenFlags();
            fullscreen = true;
            setLayoutMode(1);
            if (inPipMode) return;
            showBannerAd();
        } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (fullscreenButton != null) fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_open));
            // Clearing the system UI flags brings the status and navigation bars back for
            // portrait.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            fullscreen = false;
            setLayoutMode(3);
            if (inPipMode) return;
            showBannerAd();
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
            this.inPipMode = isInPictureInPictureMode;
            if (this.inPipMode) {
                registerReceiver(remoteControlReceiver, new IntentFilter("action.remote.control"), Context.RECEIVER_NOT_EXPORTED);
                hideControls();
            } else {
                if (tvRemoteMode) playerView.setUseController(true);
                try {
                    unregisterReceiver(remoteControlReceiver);
                } catch (Throwable ignore) {
                }
                this.player.setPlayWhenReady(true);
            }
            // A CREATED state here means the activity was stopped while leaving PiP, as when the
            // PiP window is dismissed, so the task is finished and removed; a STARTED state means
            // a return to full screen, and the chat visibility saved before PiP is restored.
            if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED && !this.inPipMode) {
                finishAndRemoveTask();
            } else if (getLifecycle().getCurrentState() == Lifecycle.State.STARTED && !this.inPipMode) {
                if (this.lastChatVisible != this.chatVisible) this.chatVisible = this.lastChatVisible;
            }
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode);
            this.inPipMode = isInPictureInPictureMode;
            if (this.inPipMode) {
                hideControls();
            } else {
                if (tvRemoteMode) playerView.setUseController(true);
                this.player.setPlayWhenReady(true);
            }
            if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                finishAndRemoveTask();
            } else if (getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
                if (this.lastChatVisible != this.chatVisible) this.chatVisible = this.lastChatVisible;
            }
        }
    }

    /**
     * Rewires the ConstraintLayout params of the player and chat container, then requests layout
     * on both. Mode 1 is landscape, mode 2 is PiP and mode 3 is portrait; any other value only
     * requests layout. -1 is MATCH_PARENT for sizes and UNSET for constraint ids.
     */
    public final void setLayoutMode(int mode) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
        ConstraintLayout.LayoutParams chatParams = (ConstraintLayout.LayoutParams) this.coordinatorLayout.getLayoutParams();

        // Side-by-side landscape: on a 2400 px wide screen the player gets 1560 px and the chat
        // 840 px, and the chat's start is tied to the player's end in place of sitting below it.
        if (mode == 1 && chatVisible) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            params.height = -1;
            params.width = Double.valueOf(screenWidth * 0.65d).intValue();
            chatParams.width = Double.valueOf(screenWidth * 0.35d).intValue();
            chatParams.topToBottom = -1;
            chatParams.startToEnd = this.playerView.getId();
            if (this.showChatButton) this.chatButton.setVisibility(View.VISIBLE);
            // Posted so it runs after the new layout pass; the runnable is TogetherRunnable mode
            // 2.
            this.chatRecycler.post(new TogetherRunnable(this, 2));
        } else if (mode == 1) {
            params.height = -1;
            params.width = -1;
            chatParams.width = -1;
            chatParams.topToBottom = this.playerView.getId();
            chatParams.startToEnd = -1;
            if (this.showChatButton) this.chatButton.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            // PiP mode stretches the player to the full display height, which pushes the chat
            // below it out of view.
            params.height = this.getResources().getDisplayMetrics().heightPixels;
            params.width = -1;
            chatParams.width = -1;
            chatParams.topToBottom = this.playerView.getId();
            chatParams.startToEnd = -1;
        } else if (mode == 3) {
            // The density multiplied by 0 always gives 0, which ConstraintLayout reads as
            // match-constraint, so the player height follows its constraints in portrait.
            params.height = (int) (this.getResources().getDisplayMetrics().density * 0f);
            params.width = -1;
            chatParams.width = -1;
            chatParams.topToBottom = this.playerView.getId();
            chatParams.startToEnd = -1;
            if (this.showChatButton) this.chatButton.setVisibility(View.INVISIBLE);
            this.chatRecycler.post(new TogetherRunnable(this, 3));
        }

        this.playerView.requestLayout();
        this.coordinatorLayout.requestLayout();
    }

    public void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @SuppressLint({"NonConstantResourceId", "SourceLockedOrientationActivity"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the socket and cancels timers first, then shows the disconnect dialog,
            // whose delayed runnable carries on from there.
            case R.id.exo_back:
                releaseResources();
                showDisconnectDialog();
                break;
            case R.id.exo_fullscreen_icon:
                // Only the requested orientation changes here; the layout switch happens when
                // onConfigurationChanged delivers the new orientation.
                if (fullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    fullscreen = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    fullscreen = true;
                }
                break;
            case R.id.exo_next_episode:
                // With 5 episodes and index 3, the index moves to 4; at index 4 the check fails
                // and nothing happens.
                if (episodes != null && episodeIndex + 1 < episodes.size()) {
                    episodeIndex++;
                    currentEpisode = (TogetherEpisode) episodes.get(episodeIndex);
                    sendEpisodeChange();
                    // Both buttons are disabled until STATE_READY calls updateNavButtons, which
                    // blocks double switches while the new stream loads.
                    setButtonEnabled(prevEpisodeButton, false);
                    setButtonEnabled(nextEpisodeButton, false);
                }
                break;
            case R.id.exo_prev_episode:
                // Only the lower bound is checked here.
                if (episodeIndex - 1 >= 0) {
                    episodeIndex--;
                    currentEpisode = (TogetherEpisode) episodes.get(episodeIndex);
                    sendEpisodeChange();
                    setButtonEnabled(prevEpisodeButton, false);
                    setButtonEnabled(nextEpisodeButton, false);
                }
                break;
            case R.id.exo_pic:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && pipSupported && !pipFailed) {
                    // The order matters: the banner is destroyed, the chat state is saved and
                    // hidden, layout mode 2 is applied, the controls are hidden, the actions are
                    // set, the app gets a leave broadcast with "pip" 1, and only then is PiP
                    // entered.
                    if (bannerAdView != null) bannerAdView.destroy();
                    lastChatVisible = chatVisible;
                    chatVisible = false;
                    setLayoutMode(2);
                    if (showChatButton) chatButton.setImageDrawable(getDrawable(R.drawable.ic_chat_off_white));
                    if (tvRemoteMode) {
                        playerView.setUseController(false);
                    } else {
                        hideControls();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) updatePipActions();
                    getApplicationContext().sendBroadcast(new Intent("action.togetherplayer.leave").putExtra("pip", 1));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        enterPictureInPictureMode(pipParamsBuilder.build());
                    } else {
                        enterPictureInPictureMode();
                    }
                }
                break;
            // A new sheet replaces any open one, so at most one settings sheet is shown.
            case R.id.exo_settings:
                if (currentTranslation == null) return;
                if (settingsSheet != null) settingsSheet.dismiss();
                settingsSheet = new PlayerSettingsSheet();
                settingsSheet.show(getSupportFragmentManager(), "settings");
                break;
        }
    }

    /**
     * The episode goes out as a JSON message carrying room id, token and the Gson string of
     * currentEpisode, nested as a string and not as an object. Progress for the old episode is
     * then sent, playback pauses behind the spinner, the title refreshes and the new episode's
     * streams are requested.
     */
    public final void sendEpisodeChange() {
        try {
            JSONObject json = new JSONObject();
            json.put("message", "episode");
            json.put("room_id", roomId);
            json.put("episode", new Gson().toJson(currentEpisode));
            json.put("token", token);
            webSocket.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendProgress();
        setControlsVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        player.setPlayWhenReady(false);
        updateTitle();
        loadEpisodeStream();
    }

    /**
     * The percentage comes from long division with truncation: 300000 ms into a 1200000 ms episode
     * gives 25. This message carries no token.
     */
    public final void sendProgress() {
        int progress = Long.valueOf(player.getCurrentPosition() * 100 / player.getDuration()).intValue();
        try {
            JSONObject progressMsg = new JSONObject();
            progressMsg.put("message", "progress");
            progressMsg.put("room_id", roomId);
            progressMsg.put("percentage", progress);
            webSocket.send(progressMsg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored "pxst" value is cleared and sourceLoaded reset before the episode at episodeIndex
     * is requested with serverId, "play" and "-1"; TogetherCallback mode 0 takes the result and
     * mode 1 the error.
     */
    public final void loadEpisodeStream() {
        CommonUtils.putString("pxst", "");
        sourceLoaded = false;
        CompositeDisposable disposables = compositeDisposable;
        // The request is subscribed on Schedulers.io() and observed on the main scheduler. The observer
        // is added to the composite so it is disposed in onDestroy.
        Single<TranslationResponse> request = apiService.getTranslations(serverId, ((TogetherEpisode) episodes.get(episodeIndex)).getId(), "play", "-1").subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        Disposable observer = request.observeOn(mainScheduler).subscribe(new TogetherCallback(this, 0), new TogetherCallback(this, 1));
        disposables.add(observer);
    }

    @SuppressLint("SetTextI18n")
    public final void updateTitle() {
        if (!this.isSeries) {
            exoTitle.setVisibility(View.GONE);
            exoEpisode.setVisibility(View.GONE);
            return;
        } else {
            exoTitle.setVisibility(View.VISIBLE);
        }
        if (currentEpisode != null) {
            int topPadding = 12;
            exoTitle.setText(currentEpisode.getTitle());
            if (currentEpisode.getSubtitle() != null) {
                topPadding = 0;
                exoEpisode.setVisibility(View.VISIBLE);
                exoEpisode.setText(currentEpisode.getSubtitle());
            } else {
                exoEpisode.setVisibility(View.GONE);
            }
            float density = getResources().getDisplayMetrics().density;
            int padding = (int) (topPadding * density);
            exoTitle.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * Switching to the UI thread lets stream callbacks from background threads call this;
     * MessageRunnable mode 3 applies the label.
     */
    public final void applyQuality(String qualityLabel) {
        runOnUiThread(new MessageRunnable(this, qualityLabel, 3));
    }

    public final void handleStreams(LinkedHashMap streams) {
        // A null or empty map falls through to TogetherRunnable mode 22 on the UI thread. A "msg"
        // key ends handling with a toast of its value, and "msgd" ends it with a non-cancelable
        // alert of its value.
        if (streams != null && streams.size() != 0) {
            if (streams.containsKey("msg")) {
                showToast((String) streams.get("msg"));
                return;
            }
            if (streams.containsKey("msgd")) {
                String message = (String) streams.get("msgd");
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom).setTitle("Внимание");
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton("Закрыть", null);
                builder.show();
                return;
            }
            // Only the host tells the room which translation is playing, as a Gson string with the
            // token.
            if (isHost) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("message", "translation");
                    json.put("room_id", roomId);
                    json.put("translation", new Gson().toJson(currentTranslation));
                    json.put("token", token);
                    webSocket.send(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Top qualities are dropped one at a time while more than one entry remains: {2160p,
            // 1080p, 720p, 480p} becomes {480p}, while {2160p, 1080p} stops at {1080p} after one
            // removal.
            if (streams.size() > 1 && CommonUtils.isRestricted() && CommonUtils.isSignedOut()) {
                streams.remove("2160p");
                if (streams.size() > 1) streams.remove("1080p");
                if (streams.size() > 1) streams.remove("720p");
            }
            // The filtered map is kept even when the preferred label is missing, so the settings
            // sheet lists only what is left.
            streamMap = streams;
            if (!streams.containsKey(quality)) {
                // Preferred quality is missing, fall back in a fixed order
                if (streamMap.containsKey("Авто")) {
                    applyQuality("Авто");
                    return;
                }
                if (streamMap.containsKey("480p")) {
                    applyQuality("480p");
                    return;
                }
                if (streamMap.containsKey("360p")) {
                    applyQuality("360p");
                    return;
                }
                if (streamMap.containsKey("720p")) {
                    applyQuality("720p");
                    return;
                }
                if (streamMap.containsKey("1080p")) {
                    applyQuality("1080p");
                    return;
                }
                // 240p is the last resort and is applied even when the map has no 240p key.
                applyQuality("240p");
            } else {
                applyQuality(quality);
            }
            return;
        }
        runOnUiThread(new TogetherRunnable(this, 22));
    }

    /**
     * Copies only the known quality labels found in streamMap, with each key equal to its value;
     * other keys, such as an unknown label, are left out. streamMap must already be set.
     */
    public final ArrayMap getAvailableQualities() {
        ArrayMap map = new ArrayMap<>();
        if (streamMap.containsKey("2160p")) map.put("2160p", "2160p");
        if (streamMap.containsKey("1080p")) map.put("1080p", "1080p");
        if (streamMap.containsKey("720p")) map.put("720p", "720p");
        if (streamMap.containsKey("480p")) map.put("480p", "480p");
        if (streamMap.containsKey("360p")) map.put("360p", "360p");
        if (streamMap.containsKey("240p")) map.put("240p", "240p");
        if (streamMap.containsKey("Авто")) map.put("Авто", "Авто");
        return map;
    }

    /**
     * Reports progress and hides the controls behind the spinner before resolving the current
     * translation; a non-null pxst value is stored for use during stream loading.
     */
    public final void loadTranslation() {
        sendProgress();
        setControlsVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        if (currentTranslation.getPxst() != null) CommonUtils.putString("pxst", currentTranslation.getPxst());
        // A translation with getPWB equal to 1 is resolved through the page parser. Every other
        // translation goes through StreamLinks.
        if (currentTranslation.getPWB() == 1) {
            // Both resolvers report back through TogetherCallback, mode 6 for the page parser and
            // mode 7 for StreamLinks.
            new VideoPageParser(this, currentTranslation.getSId(), currentTranslation.getUrl(), new TogetherCallback(this, 6));
        } else {
            int sourceId = currentTranslation.getSId();
            String url = currentTranslation.getUrl();
            StreamLinks.requestStream(sourceId, new TogetherCallback(this, 7), url);
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // PiP actions are rebuilt on each play or pause so the play and pause action matches the
        // player. Only guests then swap the play and pause icons.
        if (this.pipSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this.pipFailed) updatePipActions();
        if (this.isHost) return;
        if (isPlaying) {
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // The end of a series episode, with a position past 0, is handled by the host only. With
        // "auto_switch" on and no near-end resume, it moves to the next episode when the button is
        // enabled and one exists; otherwise it shows the end dialog.
        if (isSeries && playbackState == Player.STATE_ENDED && player.getCurrentPosition() > 0) {
            if (!this.isHost) return;
            if (App.settings.getBoolean("auto_switch", false) && !nearEnd) {
                if (nextEpisodeButton.isEnabled() && episodes != null && episodeIndex + 1 < episodes.size()) {
                    episodeIndex++;
                    currentEpisode = (TogetherEpisode) episodes.get(episodeIndex);
                    sendEpisodeChange();
                    setButtonEnabled(prevEpisodeButton, false);
                    setButtonEnabled(nextEpisodeButton, false);
                }
            } else {
                Dialog ended = new Dialog(this);
                ended.setContentView(R.layout.dialog_episode_ended);
                // The checkbox starts from the "auto_switch" setting, and DismissListener mode 1
                // receives it when the dialog closes. The next button is shown only while
                // navigation forward is enabled.
                CheckBox autoSwitch = ended.findViewById(R.id.autoSwitch);
                TextView restart = ended.findViewById(R.id.restart);
                TextView next = ended.findViewById(R.id.next);
                restart.setOnClickListener(new DialogButtonListener(this, ended, 0));
                if (nextEpisodeButton.isEnabled()) {
                    next.setVisibility(View.VISIBLE);
                    next.setOnClickListener(new DialogButtonListener(this, ended, 1));
                }
                autoSwitch.setChecked(App.settings.getBoolean("auto_switch", false));
                ended.setOnDismissListener(new DismissListener(autoSwitch, 1));
                ended.show();
            }
            nearEnd = false;
        } else if (playbackState == Player.STATE_READY) {
            updateNavButtons();
            if (tvRemoteMode && touchX == 0 && touchY == 0) setControlsVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (tvRemoteMode && !playerView.getUseController() && !inPipMode) playerView.setUseController(true);
            player.setPlayWhenReady(true);
            if (resumePositionMs >= player.getDuration()) nearEnd = true;
            resumePositionMs = 0;
        }
        // A pending seek is applied on the first buffering state, which comes after a new source
        // has been set, and is consumed once. The play and pause control is hidden while
        // buffering.
        if (playbackState == Player.STATE_BUFFERING) {
            if (pendingSeekMs > 0) {
                player.seekTo(pendingSeekMs);
                resumePositionMs = pendingSeekMs;
                pendingSeekMs = 0;
            }
            if (touchX == 0 && touchY == 0) progressBar.setVisibility(View.VISIBLE);
            playPauseButton.setVisibility(View.INVISIBLE);
        } else {
            playPauseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Shows the localized message and error code name, then brings the controls back and hides
        // them again after 5 seconds.
        showToast("Ошибка воспроизведения! \n" + error.getLocalizedMessage() + ", " + error.getErrorCodeName());
        progressBar.setVisibility(View.GONE);
        showAnimator.start();
        playerView.postDelayed(controlsRunnable, 5000);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Only format 0 of each track group is checked; when several selected WebVTT groups exist,
        // the last one sets the language, which may be null.
        subtitleLanguage = "off";
        Iterator<Tracks.Group> groups = tracks.getGroups().listIterator(0);
        while (groups.hasNext()) {
            Tracks.Group group = groups.next();
            Format format = group.getMediaTrackGroup().getFormat(0);
            if ("text/vtt".equals(format.sampleMimeType) && group.isSelected()) {
                subtitleLanguage = format.language;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // For example, a height of 1080 gives "1080p" and 544 gives "720p".
        videoQuality = getQualityLabel(videoSize.height);
    }

    /**
     * Player.Listener gives these callbacks empty default bodies, so these overrides add no
     * behavior and only mark them final.
     */
    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {

    }

    @Override
    public final void onCues(CueGroup cueGroup) {

    }

    @Override
    public final void onCues(List cues) {

    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    @Override
    public final void onEvents(Player player, Player.Events events) {

    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public final void onMetadata(Metadata metadata) {

    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {

    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public final void onPositionDiscontinuity(int reason) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public final void onVolumeChanged(float volume) {

    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public final void showToast(String text) {
        // Routed through runOnUiThread so background callbacks and onDestroy can call it;
        // MessageRunnable mode 0 shows the text.
        runOnUiThread(new MessageRunnable(this, text, 0));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch for a different room, or with a missing room_id that defaults to -1, closes
        // this one; a new intent without extras is ignored.
        if (intent.getExtras() != null && intent.getExtras().getInt("room_id", -1) != roomId) {
            releaseResources();
            finishAndRemoveTask();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Immersive flags are applied again on each resume while fullscreen, since the system may
        // have shown the bars while the activity was away.
        if (fullscreen) setFullscreenFlags();
        // The socket is null when the address did not parse or onCreate returned early; the call
        // then throws inside the try, and the activity finishes.
        if (!connectOnResume) {
            try {
                // Start the socket connection on its own thread; a client can be started only once
                webSocket.connect();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
        // Only the first resume shows a banner; later banners come from orientation changes.
        if (firstResume) {
            firstResume = false;
            showBannerAd();
        }
    }

    /**
     * Each task is built lazily and removed before it is reposted, so repeated calls restart the
     * timers, which are 1 second for hiding the controls and 10 seconds for the banner task, and
     * never stack copies.
     */
    public final void scheduleHideTasks() {
        if (this.hideControlsTask == null) this.hideControlsTask = new ScheduledTask(this, 0);
        hideHandler.removeCallbacks(this.hideControlsTask);
        hideHandler.postDelayed(this.hideControlsTask, 1000);
        if (this.bannerTask == null) this.bannerTask = new ScheduledTask(this, 1);
        bannerHandler.removeCallbacks(this.bannerTask);
        bannerHandler.postDelayed(this.bannerTask, 10000);
    }

    public final void hideControls() {
        // TV mode leaves hiding to the built-in controller; otherwise the fade-out starts and any
        // pending delayed hide is cancelled.
        if (tvRemoteMode) return;
        this.hideAnimator.start();
        playerView.removeCallbacks(this.controlsRunnable);
    }

    public final void dismissConnectionDialog() {
        if (!isDestroyed() && reconnectDialog != null) reconnectDialog.dismiss();
    }

    /**
     * Sticky immersive mode hides the status and navigation bars; on API 28 and up the window also
     * extends into short-edge display cutouts.
     */
    public final void setFullscreenFlags() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * The enabled state is what other code reads through isEnabled(): the end dialog, auto-switch
     * and the PiP next and previous actions. The tint and alpha only show it.
     */
    public final void setButtonEnabled(ImageView button, boolean enable) {
        if (enable) {
            button.setColorFilter(ContextCompat.getColor(this, R.color.white));
            button.setAlpha(1f);
        } else {
            button.setColorFilter(ContextCompat.getColor(this, R.color.secondary));
            button.setAlpha(0.4f);
        }
        button.setEnabled(enable);
    }

    /**
     * Only the center controls and the bottom bar change; the top bar with back and settings stays
     * as it is.
     */
    public final void setControlsVisibility(int visibility) {
        this.centerControls.setVisibility(visibility);
        this.bottomBar.setVisibility(visibility);
    }

    /**
     * Builds at most getMaxNumPictureInPictureActions() actions, with play or pause in the middle.
     * A host on a series with "remote_action" "0" gets previous, play, next. A host otherwise gets
     * replay, play, forward when the item is not a series or the setting is "1". Any other setting
     * value leaves only play or pause, and a limit of 1 leaves only play or pause too.
     */
    public final void updatePipActions() {
        int maxNum = getMaxNumPictureInPictureActions();
        ArrayList<RemoteAction> actions = new ArrayList<>();
        if (actions.size() < maxNum) {
            boolean isPlaying = player.isPlaying();
            // Request code 2 means pause and 1 means play; each code is also put in the extra that
            // RemoteControlReceiver reads.
            RemoteAction playPauseAction = createRemoteAction(isPlaying ? R.drawable.ic_pause_white : R.drawable.ic_play_arrow_white, isPlaying ? 2 : 1, isPlaying ? "Пауза" : "Пуск");
            // Guests get a play/pause action too, but it is disabled.
            if (!this.isHost) playPauseAction.setEnabled(false);
            actions.add(playPauseAction);
        }
        if (this.isHost && this.isSeries && App.settings.getString("remote_action", "0").equals("0")) {
            if (actions.size() < maxNum) {
                RemoteAction nextAction = createRemoteAction(R.drawable.ic_skip_next, 4, "Следующая серия");
                if (!nextEpisodeButton.isEnabled()) nextAction.setEnabled(false);
                actions.add(nextAction);
            }
            if (actions.size() < maxNum) {
                RemoteAction prevAction = createRemoteAction(R.drawable.ic_skip_previous, 3, "Предыдущая серия");
                if (!prevEpisodeButton.isEnabled()) prevAction.setEnabled(false);
                actions.add(0, prevAction);
            }
        }
        if (this.isHost && (!this.isSeries || App.settings.getString("remote_action", "0").equals("1"))) {
            if (actions.size() < maxNum) actions.add(createRemoteAction(R.drawable.ic_forward_10, 6, "На 10 секунд вперёд"));
            if (actions.size() < maxNum) actions.add(0, createRemoteAction(R.drawable.ic_replay_10, 5, "На 10 секунд назад"));
        }
        pipParamsBuilder.setActions(actions);
        try {
            // A failure here turns off later updates and the PiP button through pipFailed.
            setPictureInPictureParams(pipParamsBuilder.build());
        } catch (Exception e) {
            this.pipFailed = true;
            e.printStackTrace();
        }
    }

    public final RemoteAction createRemoteAction(int icon, int requestCode, String title) {
        // Each action uses a distinct request code, since PendingIntents with the same action
        // differ by request code and not by extras; the title doubles as the content description.
        return new RemoteAction(Icon.createWithResource(this, icon), title, title, PendingIntent.getBroadcast(this, requestCode, new Intent("action.remote.control").putExtra("extra.remote.control", requestCode), PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Any open dialog is dismissed before a new one is shown, and TogetherRunnable mode 1 runs 3
     * seconds later.
     */
    public final void showDisconnectDialog() {
        if (disconnectDialog != null) disconnectDialog.dismiss();
        disconnectDialog = new Dialog(this);
        disconnectDialog.setContentView(R.layout.dialog_disconnect);
        disconnectDialog.show();
        new Handler().postDelayed(new TogetherRunnable(this, 1), 3000);
    }

    /**
     * Cancels the hide, banner and idle timers and closes the socket; it runs from back, onDestroy
     * and onNewIntent, so it may run more than once.
     */
    public final void releaseResources() {
        if (hideControlsTask != null) hideHandler.removeCallbacks(hideControlsTask);
        if (bannerHandler != null) bannerHandler.removeCallbacks(bannerTask);
        if (this.idleTask != null) idleHandler.removeCallbacks(this.idleTask);
        if (webSocket != null) webSocket.close();
        connectOnResume = false;
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {

    }

    public final void refreshEpisodeList() {
        // The sheet title reads "Серии" for a series and "Перевод" otherwise; the full list is
        // rebound and the sheet expands.
        if (isSeries) bottomSheetTitle.setText("Серии");
        else bottomSheetTitle.setText("Перевод");
        episodeAdapter.setItems(episodes);
        episodeAdapter.notifyDataSetChanged();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * With 5 episodes, index 0 enables only next and index 4 enables only previous; a single
     * episode, a missing list or a non-series item disables both.
     */
    public final void updateNavButtons() {
        if (!isSeries) {
            setButtonEnabled(prevEpisodeButton, false);
            setButtonEnabled(nextEpisodeButton, false);
            return;
        }
        if (episodes == null || episodes.size() == 1) {
            setButtonEnabled(prevEpisodeButton, false);
            setButtonEnabled(nextEpisodeButton, false);
        } else {
            setButtonEnabled(prevEpisodeButton, episodeIndex != 0);
            setButtonEnabled(nextEpisodeButton, episodeIndex + 1 < episodes.size());
        }
    }

    /**
     * The current banner is always destroyed; a new one is requested through TogetherRunnable mode
     * 5 after 2 seconds, and only when ads are enabled.
     */
    public final void showBannerAd() {
        if (bannerAdView != null) bannerAdView.destroy();
        if ((CommonUtils.showAds() && App.appPrefs.getBoolean("adt", true))) new Handler().postDelayed(new TogetherRunnable(this, 5), 2000);
    }

}
