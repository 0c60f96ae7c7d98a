/*
 * A view model base holding an ObjectStack that onCleared resets, plus a shared Factory built with
 * 22.
 */
package app.tv;

public class ViewModelBase extends BaseMapHolder {
    public static final Factory FACTORY = new Factory(22);
    public final ObjectStack stack = new ObjectStack();

    @Override
    public final void onCleared() {
        ObjectStack objectStack = this.stack;
        int i = objectStack.size;
        // With a size of zero or below, the loop nulls nothing and only size is reset to 0.
        if (i <= 0) {
            Object[] objArr = objectStack.values;
            int i2 = 0;
            while (true) {
                if (i2 >= i) {
                    break;
                }
                objArr[i2] = null;
                i2++;
            }
            objectStack.size = 0;
            return;
        }
        // Any non-empty stack ends here: its first value is read and a ClassCastException is
        // thrown.
        objectStack.valueAt(0).getClass();
        throw new ClassCastException();
    }
}
