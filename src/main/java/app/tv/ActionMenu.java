package app.tv;

/** A menu whose items are filled and handled by its ActionMenuCallback. */
public class ActionMenu {
    public ActionMenuCallback callback;

    public void setCallback(ActionMenuCallback callback) {
        this.callback = callback;
    }
}
