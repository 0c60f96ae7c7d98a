/*
 * Empty abstract base class with only a no-argument constructor and no state.
 */
package app.tv;

public abstract class BaseModel {

    public BaseModel() {

    }
}
