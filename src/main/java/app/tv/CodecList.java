/*
 * Declares indexed access to a count of MediaCodecInfo entries, plus checks for format support,
 * profile support and hardware acceleration.
 */
package app.tv;

import android.media.MediaCodecInfo;

public interface CodecList {
    int getCodecCount();

    MediaCodecInfo getCodecInfoAt(int index);

    boolean isFormatSupported(String codecName, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isHardwareAccelerated();

    boolean isProfileSupported(String codecName, MediaCodecInfo.CodecCapabilities capabilities);
}
