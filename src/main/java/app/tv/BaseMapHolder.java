package app.tv;

import androidx.lifecycle.ViewModel;

/** androidx ViewModel under a local name: the base of ViewModelBase and MapHolder. */
public abstract class BaseMapHolder extends ViewModel {
}
