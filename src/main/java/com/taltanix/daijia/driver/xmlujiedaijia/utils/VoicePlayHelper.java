package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放语音
 */
public class VoicePlayHelper implements MediaPlayer.OnCompletionListener {
    private String playPath;
    private Context context;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnLeftTimeChangeLinster onLeftTimeChangeLinster;

    public VoicePlayHelper(Context context) {
        this.context = context;
    }

    /**
     * 开始播放
     */
    public void startPlay(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }
        // The same path with a live player resumes from the paused position instead of restarting
        // from the beginning.
        if (StringUtils.isNotBlank(this.playPath) && this.playPath.equals(path) && DriverApp.player != null) {
            resumePlay();
        } else {
            this.playPath = path;
            if (DriverApp.player != null) {
                if (DriverApp.player.isPlaying()) {
                    DriverApp.player.stop();
                }
                // DriverApp.player is shared by all helpers, so any previous player is stopped and
                // released before a new one replaces it.
                DriverApp.player.release();
                DriverApp.player = null;
            }
            DriverApp.player = MediaPlayer.create(context, Uri.fromFile(new File(path)));
            // MediaPlayer.create returns null when the file cannot be prepared, so no listener or
            // timer is set up then.
            if (DriverApp.player == null) {
                ToastUtil.showMessage(context, context.getString(R.string.voice_order_error));
            } else {
                DriverApp.player.start();
                DriverApp.player.setOnCompletionListener(this);
                startTimer();
            }
        }
    }

    /**
     * 判断是否在播放
     *
     * @return
     */
    public boolean isPlaying() {
        return DriverApp.player != null && DriverApp.player.isPlaying();
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (DriverApp.player != null && DriverApp.player.isPlaying()) {
            DriverApp.player.pause();
        }
        cancelTimer();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // A paused player is stopped and released too.
        if (DriverApp.player != null) {
            DriverApp.player.stop();
            DriverApp.player.release();
            DriverApp.player = null;
        }
        cancelTimer();
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        if (DriverApp.player != null) {
            DriverApp.player.start();
        } else if (StringUtils.isNotBlank(playPath)) {
            startPlay(playPath);
        }
        startTimer();
    }

    /**
     * 获取剩余播放时长,秒为单位
     */
    public int getLeftDuration() {
        // Whole seconds, rounded down: duration 5300 ms at position 1200 ms gives 4100 / 1000 = 4.
        return DriverApp.player != null ? (DriverApp.player.getDuration() - DriverApp.player
                .getCurrentPosition()) / 1000 : 0;
    }

    public void setOnLeftTimeChangeLinster(OnLeftTimeChangeLinster linster) {
        this.onLeftTimeChangeLinster = linster;
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                final TimerTask task = this;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The player is read on the main thread, where it is released; a tick
                        // queued before its timer was cancelled reports nothing.
                        if (task == timerTask && onLeftTimeChangeLinster != null) {
                            onLeftTimeChangeLinster.onTimeChange(getLeftDuration());
                        }
                    }
                });
            }
        };
        // First tick comes after one second, then every second; the Timer's thread only posts
        // each tick to the main thread.
        timer.schedule(timerTask, 1000L, 1000L);
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so startTimer always builds a fresh
            // one.
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The timer stops here and one last 0 is reported. The next startPlay of the same path
        // builds a new player, because the resume branch needs a non-null player.
        cancelTimer();
        if (DriverApp.player != null) {
            DriverApp.player.release();
            DriverApp.player = null;
        }
        if (onLeftTimeChangeLinster != null) {
            onLeftTimeChangeLinster.onTimeChange(0);
        }
    }

    public interface OnLeftTimeChangeLinster {
        /**
         * 剩余时长变化
         *
         * @param time 秒为单位
         */
        void onTimeChange(int time);
    }
}
