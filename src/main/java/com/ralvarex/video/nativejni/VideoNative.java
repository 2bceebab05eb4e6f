/*
 * Java side of a native render engine. A static initializer loads the media and render libraries,
 * and the native methods cover rendering, muxing and transcoding; many of them take a long
 * instance handle. nativeCallBackFromRender turns an integer event code and a string parameter
 * into a string reply. The reply comes either from helper singletons or from an optional
 * NativeCallBack set through setNativeCallBack. The mediacodec methods at the end keep
 * MediaCodecDecode instances in that class's static map under a caller id, so init, decode and
 * stop must use the same id.
 */
package com.ralvarex.video.nativejni;

import android.content.Context;

import com.ralvarex.video.decode.MediaCodecDecode;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import align.ColorMapFilter;
import align.ContourRenderer;
import align.ContourTextLabelModel;
import align.FaceAlignProcessor;
import align.FaceMeshDetector;
import align.FaceMeshParam;
import align.FrameRenderer;
import align.PersonContourProcessor;
import align.PersonStrokeModel;
import align.SegmentModel;
import align.StarFeatureModel;
import align.StarRenderer;

import music.MusicHandler;

import texture.PictureTextureHandler;

public class VideoNative {
    public static final String LOGTAG = "VideoEngine";
    public static final String ENGINE_VERSION = "3.6";

    /**
     * Hooks an app supplies to answer requests. getScenePath and getAdjustConfig return reply text
     * directly. onEvent serves as a notification for some events and, for event 13, as the source
     * of the reply.
     */
    public interface NativeCallBack {
        String getAdjustConfig(String param);

        String getScenePath(String sceneId);

        String onEvent(int type, String param);
    }
    public native void updateRender(long instance, int frame);

    public native int getRenderFram(long instance);

    public native void stopRender(long instance);

    public native void deleteRender(long instance);

    public native void setBackgroundColor(long instance, int color);

    public native void initWorkplace(long instance, int width, int height, String workPath, String resourcePath, String config);

    public native void setRenderModelAndFrame(long instance, int model, int frame, int flag, String config);

    public native void addTransitionScene(long instance, int index, String scene);

    public native void insertTransitionScene(long instance, int index, String scene);

    public native void removeTransitionScene(long instance, int index);

    public native void addTransParticipateScene(long instance, String scene);

    public native void removeTransitionParticipateScene(long instance, int index);

    public native void replaceTransitionParticipateScene(long instance, int index, String scene);

    public native void updateTransParticipateSceneClipInfo(long instance, int index, int clipStart, int clipEnd);

    public native void initGLView(long instance, int width, int height);

    public native void setPathList(long instance, String path1, String path2, String path3, String path4, String path5, String path6, String path7, boolean flag);

    public native void setUserMapConifg(long instance, String config);

    public native void setFilterToAllScene(long instance, String filter);

    public native void removeFilterFromAllScene(long instance);

    public native String stringFromJNI();

    public native long getInstance();

    public native int encodeMP3(String path);

    public static native void fileDecode(String path);

    public static native void VideoAudioMuxer(String videoPath, String audioPath, String outputPath, String options);

    public static native void H264AACMuxer(String videoPath, String audioPath, String outputPath);

    public static native void checkPakege(Context context);

    public static native float getEngineVersion();

    public static native void mp4ToYuv(String inputPath, String outputPath);

    public static native byte[] pullPcmData(int size);

    public static native void setFFmpegUseMediacodec(int enable);

    public static native String stringFromFile(String path);

    static {
        // Runs when the class is initialized, so these libraries are loaded before any native
        // method here can run. They are loaded in the order listed, with the render engine last.
        System.loadLibrary("avcodec");
        System.loadLibrary("avdevice");
        System.loadLibrary("avfilter");
        System.loadLibrary("avformat");
        System.loadLibrary("avutil");
        System.loadLibrary("fdk-aac");
        System.loadLibrary("swresample");
        System.loadLibrary("swscale");
        System.loadLibrary("zzrenderengine");
    }

    public static native int videoToMp3(String inputPath, String outputPath, String startTime, String endTime, String options);

    public static native int m4aToMp3(String inputPath, String outputPath, String startTime, String endTime, String options);

    public static native int cutMp3(String inputPath, String outputPath, String startTime, String endTime, String options);

    public static native int cutMp4(String inputPath, String outputPath, String startTime, String endTime, String options);

    public static native int extractFrame(String videoPath, String outputPath, String time);

    /**
     * Null means no app hooks: scene lookup falls back to a built-in sample and notifications are
     * skipped.
     */
    private NativeCallBack mNativeCallBack = null;

    /**
     * These are the event codes matched in nativeCallBackFromRender. Codes 0 and 10 have no branch
     * there and get an empty reply; the star feature is reached through code 14 instead.
     */
    public static int ENGINE_EVENT_UNKNOW = 0;
    public static int ENGINE_EVENT_SEARCHDATAWITHID = 1;
    public static int ENGINE_EVENT_VIDEORENDEREND = 2;
    public static int ENGINE_EVENT_DRAWTEXTPICTURE = 3;
    public static int ENGINE_EVENT_PLAYEMUSIC = 4;
    public static int ENGINE_EVENT_MUSIC_ENCODE_END = 5;
    public static int ENGINE_EVENT_FILE_BITMAP_TEXTURE = 6;
    public static int ENGINE_EVENT_ADJUST_CONFIG = 7;
    public static int ENGINE_EVENT_VIDEORENDER_READY = 8;
    public static int ENGINE_EVENT_RENDER_COLORMAP = 9;
    public static int ENGINE_EVENT_RENDER_STAR_FEATURE = 10;
    public static int ENGINE_EVENT_RENDER_FEATURE_ALIGN = 11;
    public static int ENGINE_EVENT_RENDER_FEATURE_CONTOUR_TEXT_LABEL = 12; // 文字标签
    public static int ENGINE_EVENT_ADJUST_SHADER_PARAM = 13;
    public static int ENGINE_EVENT_ENGINE_FEATURE = 14; // 通用功能入口

    public VideoNative() {
        Logger.log("VideoNative  VideoNative  new \n");
    }

    public void setNativeCallBack(NativeCallBack _callBack) {
        this.mNativeCallBack = _callBack;
    }

    /**
     * 获取模板信息
     */
    public String getMobanPath(String _sId) {
        // Without a callback, the reply is a fixed JSON sample for one 640 by 480 scene built from
        // constant paths. If building it fails, the reply is the empty string.
        if (mNativeCallBack != null)
            return mNativeCallBack.getScenePath(_sId);

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("sceneJsonPath", "/sdcard/source/source/50130_lazhu/50130_lazhu.json");
            jsonObject.put("sId", "50130");
            jsonObject.put("sceneResourceFolderPath", "/sdcard/source/source/50130_lazhu/");
            jsonObject.put("width", 640);
            jsonObject.put("height", 480);
            String s = jsonObject.toString();
            Logger.info(LOGTAG, "   nativeCallBackFromRender:s  : " + s);
            return s;
        } catch (Exception ep) {
            ep.printStackTrace();
        }

        return "";
    }

    /**
     * 回调函数
     */
    public String nativeCallBackFromRender(int type, String param) {
        // Each branch returns its own reply string. Codes with no branch, and a search whose
        // lookup throws, fall through to the empty string at the end.
        Logger.debug(LOGTAG, "type:" + type + "   nativeCallBackFromRender:" + param);
        if (type == ENGINE_EVENT_SEARCHDATAWITHID) {
            // 通过 sid 获取资源信息
            try {
                return getMobanPath(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == ENGINE_EVENT_DRAWTEXTPICTURE) {

            // 绘制复杂文字
            return PictureTextureHandler.drawTextPicture(param);
        } else if (type == ENGINE_EVENT_PLAYEMUSIC) {

            return MusicHandler.handle(param);
        } else if (type == ENGINE_EVENT_VIDEORENDEREND) {

            // The app is notified first; the helper singletons below then release their resources
            // and FrameRenderer clears its cache.
            if (mNativeCallBack != null) {
                mNativeCallBack.onEvent(type, param);
            }

            // 关闭入口
            FaceAlignProcessor.Companion.release();

            ColorMapFilter.Companion.getInstance().releaseLut();

            ContourRenderer.Companion.release();

            FaceMeshDetector.INSTANCE.release();

            PersonContourProcessor.INSTANCE.release();

            StarRenderer.INSTANCE.release();

            FrameRenderer.INSTANCE.clearCache();

            return "nativeCallBackFromRender renderend true";
        } else if (type == ENGINE_EVENT_MUSIC_ENCODE_END) {
            if (mNativeCallBack != null) {
                mNativeCallBack.onEvent(type, param);
            }
            return "nativeCallBackFromRender music true";
        } else if (type == ENGINE_EVENT_FILE_BITMAP_TEXTURE) {

            // On a JSON error, the defaults (an empty file name and texture id -1) are still
            // passed to loadFileTexture.
            String fileName = "";
            int textureId = -1;
            try {
                JSONObject jsonObject = new JSONObject(param);
                fileName = jsonObject.getString("file");
                textureId = jsonObject.getInt("textureId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return PictureTextureHandler.loadFileTexture(fileName, textureId);
        } else if (type == ENGINE_EVENT_ADJUST_CONFIG) {
            // The reply stays an empty JSON object when no callback is set or the callback throws.
            String s = "{}";
            try {

                if (mNativeCallBack != null) {
                    s = mNativeCallBack.getAdjustConfig(param);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return s;
        } else if (type == ENGINE_EVENT_VIDEORENDER_READY) {
            if (mNativeCallBack != null) {
                mNativeCallBack.onEvent(type, param);
            }

            return "nativeCallBackFromRender render ready true";
        } else if (type == ENGINE_EVENT_RENDER_COLORMAP) {
            // An unreadable param leaves the path empty, but applyLut is still called with it, and
            // the reply is "ready" either way.
            String filterName = "";
            try {
                JSONObject jsonObject = new JSONObject(param);
                filterName = jsonObject.getString("path");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ColorMapFilter.Companion.getInstance().applyLut(filterName, 6);
            return "ready";

        } else if (type == ENGINE_EVENT_RENDER_FEATURE_ALIGN) {
            String msg = "";
            // Unlike the earlier branches, a JSON error here is rethrown as a RuntimeException.
            // The frameIndex value becomes alignFrame's third argument, after sampleWidth.
            try {
                JSONObject jsonObject = new JSONObject(param);
                int type2 = jsonObject.getInt("type");
                int textureId = jsonObject.getInt("frameIndex");
                int sampleWidth = jsonObject.getInt("sampleWidth");
                msg = FaceAlignProcessor.Companion.alignFrame(type2,sampleWidth, textureId);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            return msg;
        } else if (type == ENGINE_EVENT_RENDER_FEATURE_CONTOUR_TEXT_LABEL) {
            // 轮廓文字
            String msg = "";
            try {
                JSONObject jsonObject = new JSONObject(param);
                // 参数
                String paramsString = jsonObject.getString("params");
                // The params field holds a JSON string, which Gson decodes into the label model.
                ContourTextLabelModel model = new Gson().fromJson(paramsString, ContourTextLabelModel.class);
                int isFirstFrame = jsonObject.getInt("isFirstFrame");
                msg = ContourRenderer.Companion.processFrame(model,isFirstFrame);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            return msg;
        } else if (type == ENGINE_EVENT_ADJUST_SHADER_PARAM) {
            String msg = "{}";
            try {
                // The callback receives an empty param. With no callback set, the call throws
                // inside the try and the reply stays an empty JSON object.
                msg = mNativeCallBack.onEvent(type, "");
            } catch (Exception e) {
            }
            return msg;
        } else if (type == ENGINE_EVENT_ENGINE_FEATURE) {
            String msg = "";
            try {
                JSONObject jsonObject = new JSONObject(param);
                // 参数
                String paramsString = jsonObject.getString("params");
                // 数据类型
                int paramTypeType = jsonObject.getInt("type");
                int isFirstFrame = jsonObject.getInt("isFirstFrame");

                // The type field selects both the helper and the Gson model class that params is
                // decoded into. For type 3 the render result is not kept, so the reply is the
                // empty string. Unknown types reply with an empty JSON object.
                switch (paramTypeType) {
                    case 0:
                        FaceMeshParam model = new Gson().fromJson(paramsString, FaceMeshParam.class);
                        msg = FaceMeshDetector.INSTANCE.processFrame(model, isFirstFrame);
                        break;
                    case 1:
                        PersonStrokeModel model1 = new Gson().fromJson(paramsString, PersonStrokeModel.class);
                        msg = PersonContourProcessor.INSTANCE.processFrame(model1);
                        break;
                    case 2:
                        SegmentModel model2 = new Gson().fromJson(paramsString, SegmentModel.class);
                        msg = FrameRenderer.INSTANCE.render(model2);
                        break;
                    case 3:
                        StarFeatureModel model3 = new Gson().fromJson(paramsString, StarFeatureModel.class);
                        StarRenderer.INSTANCE.render(model3);
                        break;
                    default:
                        msg = "{}";
                        break;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            return msg;
        }

        return "";
    }

    /**
     * Releases and unregisters the decoder held under id. An unknown id is ignored.
     */
    public void stop(long id) {
        Logger.log("mediacodecDecode stop  stop stop " + id);
        MediaCodecDecode mediaCodecDecode = MediaCodecDecode.instancesById.get(Long.valueOf(id));
        if (mediaCodecDecode != null) {
            mediaCodecDecode.release();
            MediaCodecDecode.instancesById.remove(Long.valueOf(id));
        }
    }

    /**
     * Each call builds a new decoder, which joins instancesById only if configure returns 1. A
     * later success under the same id replaces the map entry, so stop and decode reach only the
     * newest decoder.
     */
    public int mediacodecInit(long id, int textureid_mediacodec, int codecType, int width, int height, byte[] csd0, byte[] csd1, String _extraInfoString) {
        return new MediaCodecDecode().configure(id, textureid_mediacodec, codecType, width, height, csd0, csd1, _extraInfoString);
    }

    /**
     * Returns 0 for an id with no registered decoder, which is the same value a decode returns
     * when a frame came out.
     */
    public int mediacodecDecode(long id, byte[] in_data, int in_data_len, int realFrameMs) {
        MediaCodecDecode mediaCodecDecode = MediaCodecDecode.instancesById.get(Long.valueOf(id));
        if (mediaCodecDecode != null) {
            return mediaCodecDecode.decodeFrame(in_data, in_data_len, realFrameMs);
        }
        return 0;
    }
}
