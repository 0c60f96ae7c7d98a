package app.tv;

/** What a list dialog's row runs after the dialog closes (ClickHandler kind 0): the chosen row's index. */
public interface IndexCallback {
    void invoke(int index);
}
