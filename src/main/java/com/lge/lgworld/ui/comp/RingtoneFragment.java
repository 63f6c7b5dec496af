/*
 * Plays a ringtone preview for a detail screen. A single MediaPlayer reads a file from app-private
 * storage, and play, pause and stop buttons drive it through a few shared flags: hasRingtone (file
 * available), needsPrepare (player was released and must be rebuilt through playFile),
 * stoppedByUser and activityPaused. The first play press asks the host activity to download the
 * ringtone. toggleRingtone then marks it present and plays the fixed file temp_ringtone. While
 * playing, a background thread polls the position into a progress bar, and audio focus is
 * requested on start and abandoned on every stop path. Subclasses must set inflater, contentArea,
 * context, activity and stateProvider before addRingtoneView builds the controls.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;

import java.io.FileInputStream;
import java.io.IOException;

public class RingtoneFragment extends Fragment implements MediaPlayer.OnCompletionListener {

    /**
     * Null whenever nothing is prepared; every stop, completion and error path releases the player
     * and nulls it, and playFile creates it lazily.
     */
    public MediaPlayer mediaPlayer = null;
    public ProgressBar progressBar;
    public ProgressBar dummyProgressBar;
    /**
     * Written by pausePlayer and by the polling thread; the polling loop ends once it reaches the
     * duration, and onCompletion resets it to 0.
     */
    public int playbackPosition = 0;
    /**
     * False makes a play press request a download instead of playing; preparePlayback sets it
     * true.
     */
    public boolean hasRingtone = false;
    public String ringtonePath = "";
    public boolean stoppedByUser = false;
    /**
     * True means the player was released, so the next play press must go through playFile instead
     * of calling start on the existing player.
     */
    public boolean needsPrepare = false;

    public LinearLayout contentArea;
    public View rootView;
    protected LayoutInflater inflater;
    protected DetailContentInfo contentInfo;
    protected Context context;
    protected ContentDetailView activity;
    AppManager stateProvider;

    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    /**
     * Set in onPause so a start arriving afterwards is turned into a suspend; togglePlayback and
     * clearActivityPaused clear it.
     */
    private boolean activityPaused = false;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    private Thread progressThread;


    /**
     * Opens the file from app-private storage, prepares synchronously and starts. Any failure,
     * including a missing file, goes to onError and leaves the player unstarted.
     */
    private void playFile(final String fileName) {
        FileInputStream fis = null;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // The descriptor is closed in the finally block after setDataSource and prepare have
            // run.
            fis = context.openFileInput(fileName);
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            // The pause button is shown before starting; if startPlayback suspends instead,
            // resetState puts the play button back.
            updatePlayButtons(false);
            requestAudioFocus();

            startPlayback();

        } catch (final Exception e) {
            // A half-built player is released and needsPrepare set, so the next play press retries
            // playFile from scratch.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            needsPrepare = true;
            activity.onError(e, 0, 0);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The listener is created once and kept, so abandonAudioFocus can pass the same instance; its
     * callback ignores focus changes. The only caller, playFile, does not look at the returned
     * result.
     */
    private boolean requestAudioFocus() {
        if (audioFocusChangeListener == null) {
            audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
            };
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Only abandons focus if a listener exists, meaning focus was requested at least once.
     */
    private void abandonAudioFocus() {
        if (audioFocusChangeListener != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    private void bindButtons() {
        // Requires rootView to be inflated already, as addRingtoneView does just before calling
        // this.
        playButton = (ImageButton) rootView.findViewById(R.id.playImageButton);
        playButton.setContentDescription(getString(R.string.downloaddetailactivity_play));
        pauseButton = (ImageButton) rootView.findViewById(R.id.pauseImageButton);
        pauseButton.setContentDescription(getString(R.string.sp_pause_btn));
        updatePlayButtons(true);
        stopButton = (ImageButton) rootView.findViewById(R.id.stopImageButton);
        stopButton.setContentDescription(getString(R.string.stop_button));
        // Play press: shows the pause button, then togglePlayback picks between download, rebuild
        // and plain start.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                updatePlayButtons(false);
                LogUtil.logInfo("LG_WORLD", "m_oRingToneLinearLayout click~~~");
                togglePlayback();
                Callback.onClick_EXIT();
            }
        });

        // Pause press: shows the play button and calls resumeFromPause, which pauses the player
        // and keeps its position.
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                updatePlayButtons(true);
                resumeFromPause();
                Callback.onClick_EXIT();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                stopPlayback();
                Callback.onClick_EXIT();
            }
        });

        // The dummy bar is shown whenever the real progress bar is hidden, as
        // updateProgressVisibility toggles them together.
        dummyProgressBar = (ProgressBar) rootView.findViewById(R.id.ringToneDummyProgressBar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.ringToneProgressBar);
    }

    /**
     * Three paths: without a ringtone it disables both buttons, swaps in the dummy progress bar
     * and asks the host to download by content id; with a ringtone and a released player it
     * rebuilds through playFile; otherwise it starts the existing player, which continues from a
     * paused position.
     */
    private void togglePlayback() {
        activityPaused = false;
        if (hasRingtone == false) {
            stoppedByUser = false;
            if (playButton != null) {
                // Both buttons stay unclickable until updatePlayButtons runs again, for example in
                // preparePlayback after the download.
                playButton.setClickable(false);
            }
            if (pauseButton != null) {
                pauseButton.setClickable(false);
            }
            updateProgressVisibility(false);
            activity.downloadRingtone(contentInfo.contents.id);
        } else {
            if (needsPrepare) {
                needsPrepare = false;
                playFile(ringtonePath);
            } else {
                updatePlayButtons(false);
                startPlayback();
            }
        }
    }

    /**
     * Clears needsPrepare, then pausePlayer acts only if the player is actually playing.
     */
    private void resumeFromPause() {
        if (needsPrepare) {
            needsPrepare = false;
        }
        updatePlayButtons(true);
        pausePlayer();
    }

    /**
     * Stops without marking a user stop, so hasRingtone stays true and the next play press
     * rebuilds the player from ringtonePath.
     */
    public void stopPlayback() {
        updatePlayButtons(true);
        stopMediaPlayer(false);
    }

    /**
     * Full reset: with hasRingtone false, the next play press downloads again.
     */
    private void releasePlayer() {
        hasRingtone = false;
        needsPrepare = true;
        stoppedByUser = false;
        updatePlayButtons(true);
        abandonAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    /**
     * Only when no player exists does it set the fixed file name and play; an existing player is
     * left alone.
     */
    private void preparePlayback() {
        hasRingtone = true;
        updatePlayButtons(true);
        updateProgressVisibility(true);
        if (mediaPlayer == null) {
            ringtonePath = "temp_ringtone";
            playFile(ringtonePath);
        }
    }

    /**
     * Setting stoppedByUser first makes resetState clear all flags and restore the play button and
     * real progress bar.
     */
    private void suspendPlayback() {
        if (rootView != null) {
            stoppedByUser = true;
            resetState();
        }
    }

    /**
     * Lets a start that arrives after the activity came back play again instead of suspending.
     */
    public void clearActivityPaused() {
        activityPaused = false;
    }

    public void refreshVisibility() {
        if (rootView != null) {
            // The view shows if any one of the three AppManager checks passes, and is removed from
            // layout otherwise.
            boolean visible = stateProvider.isReady() || stateProvider.isRegistered() || stateProvider.isPaid();
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateProgressVisibility(boolean isVisible) {
        if (progressBar != null) {
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (dummyProgressBar != null) {
            dummyProgressBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * isStop true shows play and hides pause, false the reverse; both buttons are made clickable
     * again in either case.
     */
    private void updatePlayButtons(boolean isStop) {
        if (playButton != null) {
            playButton.setVisibility(isStop ? View.VISIBLE : View.GONE);
            playButton.setClickable(true);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(isStop ? View.GONE : View.VISIBLE);
            pauseButton.setClickable(true);
        }
    }

    /**
     * isStopByUser true also forgets the downloaded ringtone. The release runs under the player's
     * own lock, the same one the polling thread holds while reading the position, and mediaPlayer
     * is nulled inside it so the thread sees null once it gets the lock.
     */
    public void stopMediaPlayer(boolean isStopByUser) {
        if (isStopByUser) {
            stoppedByUser = true;
            hasRingtone = false;
        }
        needsPrepare = true;
        abandonAudioFocus();
        if (mediaPlayer != null) {
            synchronized (mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    /**
     * stopMediaPlayer(true) always sets stoppedByUser, so the block below always runs and leaves
     * stoppedByUser false, hasRingtone false and needsPrepare true.
     */
    public void resetState() {
        if (rootView == null) {
            return;
        }
        stopMediaPlayer(true);
        if (stoppedByUser == true) {
            hasRingtone = false;
            needsPrepare = true;
            stoppedByUser = false;
            updatePlayButtons(true);
            updateProgressVisibility(true);
        }
    }

    /**
     * Only acts while playing; the saved position lets the polling loop resume from where it
     * stopped.
     */
    public void pausePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playbackPosition = mediaPlayer.getCurrentPosition();
            updatePlayButtons(true);
        }
    }

    /**
     * When the activity is paused, starting is turned into a full suspend instead.
     */
    private void startPlayback() {
        if (activityPaused) {
            suspendPlayback();
            return;
        }

        try {
            mediaPlayer.start();
            if (progressBar != null) {
                progressBar.setProgress(0);
                progressBar.setMax(mediaPlayer.getDuration());
                // polls the playback position to update the progress bar
                if (progressThread != null) {
                    // An older polling thread is interrupted; it leaves its loop at the next
                    // sleep.
                    progressThread.interrupt();
                }
                progressThread = new Thread() {
                    @Override
                    public void run() {
                        // The thread locks on the player captured here, but reads the mediaPlayer
                        // field in its loop condition, so a release that nulls the field ends the
                        // loop.
                        final MediaPlayer player = mediaPlayer;
                        if (player == null) {
                            return;
                        }
                        int max = player.getDuration();
                        int maxProgress = 0;
                        // The loop ends when the position reaches the duration; for a 30000 ms
                        // ringtone that is about 150 polls at 200 ms.
                        while (mediaPlayer != null && playbackPosition < max) {
                            synchronized (player) {

                                try {
                                    if (mediaPlayer == null) {
                                        return;
                                    }
                                    playbackPosition = mediaPlayer.getCurrentPosition();
                                    // maxProgress keeps the largest position seen, so the bar
                                    // never moves back: reads of 1000 then 980 still show 1000. It
                                    // is used on API 23 and later, and older versions show the raw
                                    // position.
                                    maxProgress = (maxProgress > playbackPosition) ? maxProgress : playbackPosition;
                                } catch (Exception e1) {
                                    break;
                                }

                                if (mediaPlayer == null) {
                                    return;
                                }
                                if (SdkVersion.apiAtLeast23)
                                    progressBar.setProgress(maxProgress);
                                else
                                    progressBar.setProgress(playbackPosition);
                            }
                            try {
                                // Sleeping 200 ms between polls; an interrupt from a newer
                                // startPlayback breaks out here.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }
                };
                progressThread.start();
                // The completion listener is only registered in this branch, so onCompletion fires
                // only when a progress bar exists.
                mediaPlayer.setOnCompletionListener(this);
            }
        } catch (Exception e) {
            activity.onError(e, 0, 0);
        }
    }

    public void addRingtoneView() {
        // Inflated with no parent and then added to contentArea; bindButtons needs rootView set
        // first.
        View v = inflater.inflate(R.layout.detail_ringtone_view, null);
        ViewGroup vg = (ViewGroup) v;
        contentArea.addView(vg);
        rootView = v;
        bindButtons();
        refreshVisibility();
    }

    /**
     * Only acts once the ringtone view exists: after a user stop it tears everything down,
     * otherwise it plays the downloaded file.
     */
    public void toggleRingtone() {
        if (rootView != null) {
            if (stoppedByUser) {
                releasePlayer();
            } else {
                preparePlayback();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Same teardown as a stop but keeps hasRingtone, and resets the position so the next
        // polling loop starts from 0.
        needsPrepare = true;
        updatePlayButtons(true);
        playbackPosition = 0;
        abandonAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before suspending, so any start that arrives afterwards also suspends.
        activityPaused = true;
        suspendPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only visibility is refreshed; activityPaused stays set until togglePlayback or
        // clearActivityPaused clears it.
        refreshVisibility();
    }


}
