/*
 * Plays an order's voice recording, downloading it first when it is not yet on the device. The
 * constructor builds a per-order file path: an existing file plays at once, otherwise a download
 * shows a progress dialog, and playback starts once loaded equals total. VoicePlayHelper's
 * remaining-second ticks reach the VoiceStateListener through the handler, and terminatePlay stops
 * and releases the player.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;

import com.taltanix.daijia.driver.xmlujiedaijia.widget.ProgressHUD;

import java.io.File;

/**
 * 封装播放语音UI相关的操作类
 */
public class VoicePlayUiHelper {
    private VoicePlayHelper voiceHelper;
    /**
     * Uses the looper of the thread that runs the constructor, so that thread must have one;
     * download progress and time ticks reach the dialog and listener through it.
     */
    private Handler handler;
    private VoiceStateListener listener;
    private String httpPath;
    private String fullPath;
    private Context context;
    /**
     * Shared by the progress and error paths; null until the first progress event.
     */
    ProgressHUD hud;

    /**
     * 行程中语音
     *
     * @param httpPath 网络路径
     * @param orderId  订单ID 作为唯一标识
     * @param context
     * @param listener
     */
    public VoicePlayUiHelper(String httpPath, long orderId, Context context, VoiceStateListener listener) {
        /*完整路径*/
        fullPath = Environment.getExternalStorageDirectory() + "/" + FileUtil.VOICE_DIR + "/voiceFile_" + orderId + ".wav";
        this.context = context;
        this.httpPath = httpPath;
        this.listener = listener;
        handler = new Handler();
        voiceHelper = new VoicePlayHelper(context);
        File file = new File(fullPath);
        if (file.exists()) {
            playVoice();
        } else {
            downFile();
        }
    }

    /**
     * 播放语音
     */
    private void playVoice() {
        // Each listener call is posted to the handler of the thread that built this helper.
        voiceHelper.setOnLeftTimeChangeLinster(new VoicePlayHelper.OnLeftTimeChangeLinster() {
            @Override
            public void onTimeChange(final int sec) {
                // A 0 comes from completion, or from a tick with under a second left, since
                // remaining time is truncated to whole seconds; onStop is posted before the 0
                // itself.
                if (sec == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStop();
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLeftTimeChange(sec);
                    }
                });
            }
        });
        // isPlaying reads the app-wide player, so if any voice is playing, even one started by
        // another instance, this call pauses it and reports onStop rather than starting.
        if (!voiceHelper.isPlaying()) {
            listener.onStart();
            // Resumes if this path still has a live player; otherwise a new player is built, and
            // if that fails a toast appears and no ticks follow.
            voiceHelper.startPlay(fullPath);
        } else {
            listener.onStop();
            voiceHelper.pausePlay();
        }
    }

    /***
     * 下载语音
     */
    private void downFile() {
        // The second argument is the name after the voice folder, e.g. voiceFile_42.wav for order
        // 42.
        FileUtil.downLoadFile(httpPath, fullPath.split(FileUtil.VOICE_DIR + "/")[1], context, new FileDownloadCallback() {
            @Override
            public void onLoading(long loaded, long total) {
                detailLoad(loaded, total, context, fullPath);
            }

            @Override
            public void onError() {
                // 进度框在主线程上显示，也在主线程上关闭
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }
                });
                //下载失败也提示
                ToastUtil.showMessage(context, "下载文件失败");
            }
        });
    }

    /**
     * 关闭当前资源
     */
    public void terminatePlay() {
        // A paused player is stopped and released too.
        if (voiceHelper != null) {
            // Sends onStop first, then stops and releases the app-wide player, whichever instance
            // started it.
            listener.onStop();
            voiceHelper.stopPlay();
        }
    }

    /**
     * 下载文件Dialog显示
     *
     * @param loaded   当前下载长度
     * @param total    总长度
     * @param context  context
     * @param filePath 存放文件路径
     */
    private void detailLoad(final long loaded, final long total, final Context context, final String filePath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hud != null && hud.isShowing()) {
                    // Percent is multiplied before dividing in long arithmetic, so 512 of 2048
                    // bytes shows 25%.
                    hud.setMessage("下载中.." + loaded * 100 / total + "%");
                } else {
                    hud = ProgressHUD
                            .show(
                                    context,
                                    "下载中.." + loaded * 100 / total + "%",
                                    false,
                                    true,
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // Removing the partial file makes the next helper for
                                            // this order download again instead of finding it with
                                            // exists().
                                            File file = new File(filePath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    }
                            );
                }

                if (loaded == total) {
                    hud.dismiss();
                    playVoice();
                }
            }
        });
    }

    /**
     * 播放工具类
     */
    public interface VoiceStateListener {
        /**
         * 开始播放
         */
        void onStart();

        /**
         * 播放结束
         */
        void onStop();

        /**
         * 剩余时间
         *
         * @param sec 秒为单位
         */
        void onLeftTimeChange(int sec);
    }
}
