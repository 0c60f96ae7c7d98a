/*
 * An action holding an owner and a text label, both fixed when constructed.
 */
package app.tv;

public final class LabelledAction extends ActionBase {
    public final Owner2 owner;
    public final String label;

    public LabelledAction(Owner2 owner2, String label, Context2 context2) {
        this.owner = owner2;
        this.label = label;
    }
}
