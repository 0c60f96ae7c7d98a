package app.tv;

import androidx.lifecycle.ViewModel;

/** androidx ViewModel under the app's name; release() is the store's clear step (onCleared, then closeables). */
public abstract class BaseMapHolder extends ViewModel {
    public final void release() {
        clear$lifecycle_viewmodel_release();
    }
}
