/*
 * Unchecked exception that carries the BaseFragment it concerns along with its message; the
 * constructor refuses a null fragment.
 */
package app.tv;

public final class FragmentException extends RuntimeException {
    public final BaseFragment fragment;

    public FragmentException(BaseFragment fragment, String message) {
        super(message);
        Intrinsics.checkNotNullParameter("fragment", fragment);
        this.fragment = fragment;
    }
}
