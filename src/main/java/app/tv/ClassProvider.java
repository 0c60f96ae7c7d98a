/*
 * A type holder that also reports the Class of its value.
 */
package app.tv;

public interface ClassProvider extends TypeHolder {
    Class getValueClass();
}
