/*
 * Single-method interface mapping a long playback time to another long.
 */
package app.tv;

public interface TimeMapper {
   long mapTime(long playbackTime);
}
