/*
 * Abstract renderer base that keeps the stream state its subclasses share: the current DataReader,
 * its formats, a time offset and the furthest sample time read. replaceStream installs a new
 * reader and offset. readSource pulls samples through that reader and shifts their times by the
 * offset. resetPosition moves every position field to a new time and asks the reader to skip
 * ahead. Subclasses supply format support, readiness, end state and rendering, and
 * createRendererException wraps a failure into an ExoPlaybackException that records how well this
 * renderer handles the failing format.
 */
package app.tv;

import com.google.common.base.Preconditions;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.MediaClock;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.RendererConfiguration;
import androidx.media3.exoplayer.analytics.PlayerId;

public abstract class BaseTrackRenderer implements MediaRenderer {
   public long lastPositionUs;
   /**
    * When false, readSource reports an end-of-stream buffer as nothing read (-3). resetPosition
    * clears it, and replaceStream requires it to be false.
    */
   public boolean streamIsFinal;
   /**
    * Guard held while createRendererException calls supportsFormat, so a nested call does not
    * query support again.
    */
   public boolean isRecoveringFromError;
   public DataReader sampleStream;
   /**
    * Furthest sample time read, already shifted by streamOffsetUs. Long.MIN_VALUE is both the
    * starting value and the mark readSource sets on end of stream.
    */
   public long lastSamplePositionUs;
   public Format[] formats;
   /**
    * Added to every sample time and subsample offset that readSource returns. resetPosition
    * subtracts it to turn a renderer time back into a reader time.
    */
   public long streamOffsetUs;
   public final FormatHolder formatBuffer;
   public RendererConfiguration config;
   public TimeSource clock;
   public MediaPeriodId mediaPeriodId;
   public PlayerId playerTag;
   public int state;
   public final int index;
   public RendererCapabilities.Listener capabilitiesListener;
   public Timeline playbackParameters;
   public int streamIndex;
   public final Object lock = new Object();

   public BaseTrackRenderer(int var1) {
      this.index = var1;
      this.formatBuffer = new FormatHolder();
      this.lastSamplePositionUs = Long.MIN_VALUE;
      this.playbackParameters = Timeline.EMPTY;
   }

   public void onPlaybackSpeedChanged(float var1, float var2) {
   }

   public int getCapabilities() {
      return 0;
   }

   public boolean isPositionSupported(long var1) {
      return false;
   }

   @Override
   public void handleMessage(int var1, Object var2) {
   }

   /**
    * Support level starts at 4. When a format is given and no query is already in progress,
    * supportsFormat is asked and only its low three bits are kept, e.g. 0x0B becomes 3. If
    * supportsFormat throws, the break skips the mask and the level stays 4. A null format always
    * passes 4.
    */
   public final ExoPlaybackException createRendererException(Throwable var1, Format var2, boolean var3, int var4) {
      int var5 = 4;
      if (var2 != null && !this.isRecoveringFromError) {
         this.isRecoveringFromError = true;

         label59: {
            try {
               var5 = this.supportsFormat(var2);
            } catch (RendererException var11) {
               this.isRecoveringFromError = false;
               break label59;
            } finally {
               // Runs on every exit path, so later exceptions query support again.
               this.isRecoveringFromError = false;
            }

            var5 &= 7;
         }
      }

      return ExoPlaybackException.createForRenderer(var1, this.getName(), this.streamIndex, var2, var2 == null ? 4 : var5, var3, var4);
   }

   public void onDisabled() {
   }

   public long getDurationToProgressUs(long var1, long var3) {
      // Values are microseconds: one second when state is 1 and the renderer is ended or ready,
      // otherwise 10 milliseconds.
      return this.state == 1 && (this.isEnded() || this.isReady()) ? 1000000L : 10000L;
   }

   public MediaClock getMediaClock() {
      return null;
   }

   public final boolean hasReadStreamToEnd() {
      // True until replaceStream supplies a start time, and again after readSource records an
      // end-of-stream buffer.
      return this.lastSamplePositionUs == Long.MIN_VALUE;
   }

   public void onEnabled(boolean var1, boolean var2) {
   }

   public void onReset() {
   }

   public void onRelease() {
   }

   public void onStarted() {
   }

   public void onStopped() {
   }

   public void onFormatsChanged(Format[] var1, long var2, long var4, MediaPeriodId var6) {
   }

   public void onStreamChanged() {
   }

   // -4: a sample was read, -5: a format was read, -3: nothing was read
   public final int readSource(FormatHolder var1, DecoderInputBuffer var2, int var3) {
      DataReader var4 = this.sampleStream;
      int var5 = var4.read(var1, var2, var3);
      if (var5 == -4) {
         if (var2.isEndOfStream()) {
            // A non-final stream reports -3 here, so the caller treats the end as "no data yet"
            // rather than the real end.
            this.lastSamplePositionUs = Long.MIN_VALUE;
            return this.streamIsFinal ? -4 : -3;
         } else {
            // Moves the sample into renderer time, e.g. 2,000,000 with offset 500,000 becomes
            // 2,500,000. The max keeps lastSamplePositionUs from moving backwards.
            var2.timeUs += this.streamOffsetUs;
            this.lastSamplePositionUs = Math.max(this.lastSamplePositionUs, var2.timeUs);
            return var5;
         }
      } else {
         if (var5 == -5) {
            Format var6 = (Format) var1.format;
            long var7 = var6.subsampleOffsetUs;
            // Long.MAX_VALUE means there is no subsample offset, so only a real offset is shifted,
            // through a rebuilt Format placed back in the holder.
            if (var7 != Long.MAX_VALUE) {
               Format.Builder var9 = var6.buildUpon();
               var9.setSubsampleOffsetUs(var7 + this.streamOffsetUs);
               var1.format = var9.build();
            }
         }

         return var5;
      }
   }

   public final void replaceStream(Format[] var1, DataReader var2, long var3, long var5, MediaPeriodId var7) {
      // Throws IllegalStateException once the stream is final.
      Preconditions.checkState(!this.streamIsFinal);
      this.sampleStream = var2;
      this.mediaPeriodId = var7;
      // Only when the end marker is set does the new start time var3 become the last sample
      // position, which makes hasReadStreamToEnd false for the new stream.
      if (this.lastSamplePositionUs == Long.MIN_VALUE) {
         this.lastSamplePositionUs = var3;
      }

      this.formats = var1;
      this.streamOffsetUs = var5;
      // Called after the fields are updated, so the hook sees the new reader, formats and offset.
      this.onFormatsChanged(var1, var3, var5, var7);
   }

   public final void resetPosition(long var1, boolean var3, boolean var4) {
      this.streamIsFinal = false;
      this.lastPositionUs = var1;
      this.lastSamplePositionUs = var1;
      // When var4 is false, the reader skips to var1 minus streamOffsetUs, which is reader time.
      // var4 becomes true if skipData returns non-zero, and that flag goes to onPositionReset.
      if (!var4) {
         DataReader var10000 = this.sampleStream;
         var4 = var10000.skipData(var1 - this.streamOffsetUs) != 0;
      }

      this.onPositionReset(var1, var3, var4);
   }

   public abstract int supportsFormat(Format var1) throws RendererException;

   public abstract String getName();

   public abstract boolean isReady();

   public abstract boolean isEnded();

   public abstract void maybeThrowError();

   public abstract void onPositionReset(long var1, boolean var3, boolean var4);

   public abstract void render(long var1, long var3);
}
