/*
 * Single-method interface returning an untyped value from get.
 */
package app.tv;

public interface Supplier {
   Object get();
}
