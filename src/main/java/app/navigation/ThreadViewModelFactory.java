package app.navigation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.compose.ComposeDraftStore;
import app.thread.ThreadViewModel;

import app.di.AppContainer;

/** Factory for a {@link ThreadViewModel} bound to a key. */
public final class ThreadViewModelFactory implements ViewModelProvider.Factory {

    /** Container that provides the dependencies. */
    public final AppContainer container;

    /** Key passed to the view model. */
    public final String key;

    /** Creates a ThreadViewModelFactory. */
    public ThreadViewModelFactory(AppContainer container, String key) {
        this.container = container;
        this.key = key;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // Exact class match only, so a subclass of ThreadViewModel is rejected.
        if (modelClass.equals(ThreadViewModel.class)) {
            // composeDraftStore is read through getValue() on each call, and the cast throws if
            // it holds another type.
            return new ThreadViewModel(
                    key,
                    container.accountRepository(),
                    container.accountAdapterCache(),
                    (ComposeDraftStore) container.composeDraftStore.getValue(),
                    container.feedbackNotifier());
        }
        // Any other class fails at once with an IllegalArgumentException naming it.
        throw new IllegalArgumentException(
                "Unexpected " + modelClass
        );
    }
}
