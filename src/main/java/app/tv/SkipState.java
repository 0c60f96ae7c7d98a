/*
 * Three states whose ordinals run from 0 to 2 in the declared order.
 */
package app.tv;

public enum SkipState {
    PASS_THROUGH,
    DISCARD_AFTER_NEXT_SAMPLE_METADATA,
    DISCARDING
}
