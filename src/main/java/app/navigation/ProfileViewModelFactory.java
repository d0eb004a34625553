package app.navigation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.TimelineRepository;
import app.compose.ComposeDraftStore;
import app.profile.ProfileViewModel;

import app.di.AppContainer;

/** Factory for a {@link ProfileViewModel} bound to a key. */
public final class ProfileViewModelFactory implements ViewModelProvider.Factory {

    /** Container that provides the dependencies. */
    public final AppContainer container;

    /** Key passed to the view model. */
    public final String key;

    /** Creates a ProfileViewModel factory. */
    public ProfileViewModelFactory(AppContainer container, String key) {
        this.container = container;
        this.key = key;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // Exact class match only, so a subclass of ProfileViewModel is rejected.
        if (modelClass.equals(ProfileViewModel.class)) {
            // timelineRepository and composeDraftStore are read through getValue() on each call;
            // the casts throw if they hold another type.
            return new ProfileViewModel(
                    key,
                    container.accountRepository(),
                    (TimelineRepository) container.timelineRepository.getValue(),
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
