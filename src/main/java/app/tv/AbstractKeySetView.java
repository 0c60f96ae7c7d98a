package app.tv;

import java.util.AbstractSet;

/** Base of a map's key-set view (a plain AbstractSet; subclasses supply the backing map). */
public abstract class AbstractKeySetView extends AbstractSet {
}
