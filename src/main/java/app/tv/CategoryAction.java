package app.tv;

/** A category list action without argument (the selected index, a key or long-press action). */
public interface CategoryAction {
    Object invoke();
}
