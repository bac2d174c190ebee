/*
 * Collects every MIME type that any codec on the device supports, encoders and decoders alike,
 * into a JSON array under supportedMediaCodecs.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaCodecProperties {

    private static final String SUPPORTED_MEDIA_CODECS = "supportedMediaCodecs";

    private static List<MediaCodecInfo> getMediaCodecInfos() {
        List<MediaCodecInfo> mediaCodecInfos = new ArrayList<MediaCodecInfo>();
        // ALL_CODECS lists every codec, not only the REGULAR_CODECS subset.
        mediaCodecInfos = Arrays.asList((new MediaCodecList(MediaCodecList.ALL_CODECS)).getCodecInfos());
        return mediaCodecInfos;
    }

    public static JSONObject getProperties() throws JSONException {
        JSONObject mediaObj = new JSONObject();
        mediaObj.put(SUPPORTED_MEDIA_CODECS, getSupportedMediaCodecs());
        return mediaObj;
    }

    private static JSONArray getSupportedMediaCodecs() {
        // The HashSet keeps each type once, so video/avc listed by both a decoder and an encoder
        // appears once; the array follows set order and is not sorted.
        Set<String> mediaCodecs = new HashSet<String>();
        for (MediaCodecInfo mi : getMediaCodecInfos()) {
            mediaCodecs.addAll(Arrays.asList(mi.getSupportedTypes()));
        }
        return new JSONArray(mediaCodecs);
    }
}
