/*
 * Trims and crops a video through a native cut call, then transcodes the result. cutVideo cancels
 * the transcoder and deletes a trimmedVideo entry under output. It then turns the millisecond
 * bounds into clock strings with formatTime, builds a crop-and-scale filter from cropRect and
 * passes both to the native cutter before handing output to the transcoder.
 */
package app.media;

import android.content.Context;
import android.graphics.Rect;

import com.ralvarex.video.nativejni.VideoNative;

import com.blankj.utilcode.util.FileUtils;

import logging.Logger;

import java.io.File;

/**
 * 视频裁剪工具类
 */

public class VideoTrimmer {
    public static final String TAG = "m";


    /**
     * Synchronized on the class, so only one cut runs at a time. Exceptions from the native cut or
     * the transcode are printed and swallowed, so callers get no error signal.
     */
    public static synchronized void cutVideo(Context context, final String input, final String output, final long begin, final long end,
                                             final Transcoder transcoder, final Rect cropRect, final String outputName) {
        transcoder.cancel();
        try {
            FileUtils.delete(new File(output + "/trimmedVideo"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String duration = formatTime(begin / 1000);
        String pos = formatTime(end / 1000);

        StringBuilder trimCmd = new StringBuilder()
                .append("ffmpeg")
                .append(" -ss ").append(duration)
                .append(" -t ").append(pos)
                .append(" -i ").append(input)
                .append(" -vcodec copy -acodec copy =vf ")
                .append("crop=").append(cropRect.width()).append(":").append(cropRect.height()).append(":")
                .append(cropRect.left).append(":").append(cropRect.top)
                .append(",scale=400:-1")
                .append(" -f mp4 ")
                .append(output);
        String cropCmd = trimCmd.toString();

        String[] cmd = cropCmd.split(" ");
        // The clamp is applied to the caller's Rect in place.
        if (cropRect.top < 0) {
            cropRect.top = 0;
        }

        int width = cropRect.right - cropRect.left;
        int height = cropRect.bottom - cropRect.top;
        int cropX = cropRect.left;
        int cropY = cropRect.top;
        // Example: Rect(10, 20, 730, 1300) gives crop=720:1280:10:20,scale=960:-1, where -1 lets
        // the height follow the aspect ratio.
        String sizeStr = "crop=" + width + ":" + height + ":" + cropX + ":" + cropY + ",scale=960:-1";
        Logger.info(TAG, "videoAndAudio ffmpeg start..." + sizeStr);

        try {
            VideoNative.cutMp4(input, output, sizeStr, duration, pos);
            Logger.info(TAG, "videoAndAudio ffmpeg end...");
            transcoder.transcode(output, outputName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns seconds into a clock string: 0 or less gives 00:00, under an hour gives 00:MM:SS, and
     * anything else gives HH:MM:SS, capped at 99:59:59 once hours exceed 99. Example: 3725 gives
     * hour 1, minute 2 and second 3725-3600-120 = 5, so 01:02:05.
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "00:00";
        }
        int second = (int) time;
        int minute = second / 60;
        if (minute < 60) {
            second %= 60;
            return "00:" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        }
        int hour = minute / 60;
        if (hour > 99) {
            return "99:59:59";
        }
        minute %= 60;
        second = (int) (time - ((long) ((hour * 3600) + (minute * 60))));
        return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    /**
     * Pads 0 to 9 to two digits and returns negatives and values of 10 or more unchanged; 7 gives
     * 07, and 123 gives 123.
     */
    public static String padTwoDigits(int value) {
        if (value < 0 || value >= 10) {
            return "" + value;
        }
        return "0" + Integer.toString(value);
    }
}
