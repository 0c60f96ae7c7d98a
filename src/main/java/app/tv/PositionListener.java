/*
 * A Decoder extension that is told a position value through onPosition.
 */
package app.tv;

public interface PositionListener extends androidx.media3.decoder.Decoder {
   void onPosition(long position);
}
