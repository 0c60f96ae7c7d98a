package app.tv;

/**
 * Subclasses supply the Loader this component uses.
 */
public abstract class BaseLoader extends Component implements Loadable {
    public abstract Loader getLoader();
}
