/*
 * Declares an empty abstract subclass of LifecycleHelperBase with no members.
 */
package app.tv;

public abstract class LifecycleHelperImpl extends LifecycleHelperBase {
}
