/*
 * Builds view models by exact class match against five known types, taking each constructor
 * argument from the AppContainer. Some arguments come from accessor methods, others from
 * getValue() holders cast to the expected type. The checks run in order and return on the first
 * match, so a subclass of a listed type falls through to the final IllegalStateException.
 * Dependencies are fetched anew on every create call, so whether view models share them depends on
 * what the container returns.
 */
package app.navigation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.TimelinePositionStore;
import app.account.TimelineRepository;
import app.compose.ComposeViewModel;
import app.compose.ComposeDraftStore;
import app.feed.TimelineViewModel;
import app.feedback.FeedbackPrefs;
import app.login.LoginViewModel;
import app.login.OAuthCoordinator;
import app.search.SearchViewModel;

import zallato.ZallaToViewModel;

import app.notifications.NotificationPrefs;
import app.update.AppUpdater;
import app.di.AppContainer;

/**
 * Factory that creates the app's view models from the dependencies of an
 * {@link AppContainer}.
 */
public final class ViewModelProviderFactory implements ViewModelProvider.Factory {

    /** Container that provides the dependencies. */
    public final AppContainer container;

    /**
     * Builds a ViewModelProviderFactory bound to the given container.
     *
     * @param container container that provides the dependencies
     */
    public ViewModelProviderFactory(AppContainer container) {
        this.container = container;
    }

    /**
     * Each matching branch returns a new instance; reuse across configuration changes is left to
     * the ViewModelProvider's store.
     */
    @Override
    public ViewModel create(Class modelClass) {
        // Uses equals rather than isAssignableFrom, so only the exact LoginViewModel class
        // matches.
        if (modelClass.equals(LoginViewModel.class)) {
            // httpClient is read as a plain field, while oauthCoordinator goes through getValue()
            // and a cast that throws ClassCastException if it holds another type.
            return new LoginViewModel(
                    container.httpClient,
                    container.accountRepository(),
                    (OAuthCoordinator) container.oauthCoordinator.getValue());
        }
        if (modelClass.equals(TimelineViewModel.class)) {
            // This branch takes the most dependencies: three getValue() holders and four accessor
            // calls, which must stay in this constructor order.
            return new TimelineViewModel(
                    container.accountRepository(),
                    (TimelineRepository) container.timelineRepository.getValue(),
                    (TimelinePositionStore) container.timelinePositionStore.getValue(),
                    container.accountAdapterCache(),
                    (ComposeDraftStore) container.composeDraftStore.getValue(),
                    container.appPrefs(),
                    container.feedbackNotifier());
        }
        // Uses the same draft store holder as the timeline branch.
        if (modelClass.equals(ComposeViewModel.class)) {
            return new ComposeViewModel(
                    container.accountRepository(),
                    container.accountAdapterCache(),
                    (ComposeDraftStore) container.composeDraftStore.getValue(),
                    container.feedbackNotifier());
        }
        if (modelClass.equals(SearchViewModel.class)) {
            // Reuses timelineRepository but takes no draft store and no feedback notifier.
            return new SearchViewModel(
                    container.accountRepository(),
                    (TimelineRepository) container.timelineRepository.getValue(),
                    container.accountAdapterCache());
        }
        // ZallaToViewModel takes no account repository, only preferences, feedback,
        // notification and update dependencies.
        if (modelClass.equals(ZallaToViewModel.class)) {
            // Three of the five arguments come from getValue() holders with casts; appPrefs() and
            // feedbackNotifier() are accessor calls.
            return new ZallaToViewModel(
                    container.appPrefs(),
                    (FeedbackPrefs) container.feedbackPrefs.getValue(),
                    container.feedbackNotifier(),
                    (NotificationPrefs) container.notificationPrefs.getValue(),
                    (AppUpdater) container.appUpdater.getValue());
        }
        // Reached for any class not listed above, subclasses included. The key-bound factories
        // throw IllegalArgumentException instead, so callers catching by type must handle both.
        throw new IllegalStateException(
                "Unknown ViewModel: " + modelClass
        );
    }
}
