/*
 * Marker interface: a ChannelCallback is an ActionHandler that adds nothing of its own.
 */
package app.tv;

public interface ChannelCallback extends ActionHandler {
}
