package app.tv;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The PiP player's decoder choice (kind 7): media3's default decoders with the software-only ones
 * first, so a second stream can play while the main player holds the hardware decoder. Any other
 * kind keeps the default order.
 */
public final class CodecSelector implements MediaCodecSelector {
    public final int kind;

    public CodecSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> infos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        if (this.kind != 7) {
            return infos;
        }
        List<MediaCodecInfo> ordered = new ArrayList<>(infos.size());
        for (MediaCodecInfo info : infos) {
            if (info.softwareOnly) {
                ordered.add(info);
            }
        }
        for (MediaCodecInfo info : infos) {
            if (!info.softwareOnly) {
                ordered.add(info);
            }
        }
        return ordered;
    }
}
