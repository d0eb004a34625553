package app.lazy;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.runtime.Composer;

/** rememberLazyListState with an explicit composer and default mask (scroll offset left at its default). */
public final class ListStates {
    public static LazyListState rememberListState(int initialFirstVisibleItemIndex, Composer composer, int defaults) {
        return LazyListStateKt.rememberLazyListState(initialFirstVisibleItemIndex, 0, composer, 0, defaults);
    }
}
