package app.tv;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputTarget over InputMethodManager's hidden fields: mH (its handler, the lock guarding the
 * served views), mServedView and mNextServedView. Any reflective failure reads as absent.
 */
public final class ReflectiveInputTarget extends InputTarget {
    public final Field handlerField;
    public final Field servedViewField;
    public final Field nextServedViewField;

    public ReflectiveInputTarget(Field handlerField, Field servedViewField, Field nextServedViewField) {
        this.handlerField = handlerField;
        this.servedViewField = servedViewField;
        this.nextServedViewField = nextServedViewField;
    }

    @Override
    public Object getClientToken(InputMethodManager imm) {
        try {
            return handlerField.get(imm);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public View getRootView(InputMethodManager imm) {
        try {
            return (View) servedViewField.get(imm);
        } catch (IllegalAccessException | ClassCastException e) {
            return null;
        }
    }

    /** Clears mNextServedView so the manager lets go of the detached view; false if it could not. */
    @Override
    public boolean isAcceptingText(InputMethodManager imm) {
        try {
            nextServedViewField.set(imm, null);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
