package app.navigation;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.h0_2;

import app.compose.EventChannelHolder;
import app.thread.CommentViewModel;

import app.container.AccountSession;

/** Factory for a {@link CommentViewModel} bound to a key. */
public final class UserViewModelFactory implements h0_2 {

    /** Container that provides the dependencies. */
    public final AccountSession container;

    /** Key passed to the view model. */
    public final String key;

    /** Creates a UserViewModelFactory. */
    public UserViewModelFactory(AccountSession container, String key) {
        this.container = container;
        this.key = key;
    }

    @Override
    public f0_2 a(Class modelClass) {
        // Exact class match only, so a subclass of CommentViewModel is rejected.
        if (modelClass.equals(CommentViewModel.class)) {
            // eventChannelHolder is read through getValue() on each call, and the cast throws if
            // it holds another type.
            return new CommentViewModel(
                    key,
                    container.accountRepository(),
                    container.accountAdapterCache(),
                    (EventChannelHolder) container.eventChannelHolder.getValue(),
                    container.feedbackNotifier());
        }
        // Any other class fails at once with an IllegalArgumentException naming it.
        throw new IllegalArgumentException(
                ("Unexpected " + modelClass).toString()
        );
    }
}
