/*
 * Empty interface declaring no methods.
 */
package app.tv;

public interface Tag {
}
