/*
 * Contract reporting whether it is active and whether an EventListener is accepted.
 */
package app.tv;

import coil.EventListener;

public interface Selector {
    boolean isActive();

    boolean accept(EventListener entry2);
}
