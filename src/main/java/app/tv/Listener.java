/*
 * Interface extending ActionHandler and declaring no methods of its own.
 */
package app.tv;

public interface Listener extends ActionHandler {

}
