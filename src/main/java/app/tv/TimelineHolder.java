/*
 * Supplies a media3 Timeline together with an associated value object.
 */
package app.tv;

import androidx.media3.common.Timeline;

public interface TimelineHolder {
    Timeline getTimeline();

    Object getValue();
}
