/*
 * Gives Kotlin callers two Compose foundation calls as plain static methods that take the composer
 * or continuation explicitly. lazyColumn passes every argument, including the changed and defaults
 * masks, to LazyColumn unchanged. animateScrollBy turns a whole-pixel distance into a float and
 * unwraps the MotionSpec into its animation spec.
 */
package app.layout;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

/** LazyColumn with its explicit composer, changed and default ints, for Kotlin callers; animateScrollBy for ScrollByLambda. */
public final class ScrollComponents {
    public static void lazyColumn(Modifier modifier, LazyListState state, PaddingValues contentPadding, boolean reverseLayout,
                                  Arrangement.Vertical verticalArrangement, Alignment.Horizontal horizontalAlignment,
                                  FlingBehavior flingBehavior, boolean userScrollEnabled, Function1 content,
                                  Composer composer, int changed, int defaults) {
        // The arguments go through in LazyColumn's own order, so the changed and defaults masks a
        // caller builds must match that parameter order.
        LazyDslKt.LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment,
                flingBehavior, userScrollEnabled, content, composer, changed, defaults);
    }

    /** ScrollableState.animateScrollBy with the distance in whole pixels and the scroll's MotionSpec, for the lambda classes. */
    public static Object animateScrollBy(androidx.compose.foundation.ScrollState state, int value, app.animation.MotionSpec spec,
                                         kotlin.coroutines.Continuation continuation) {
        // The result is either the suspended marker or the finished value, which ScrollByLambda
        // compares with COROUTINE_SUSPENDED. A negative distance scrolls backward: -300 moves 300
        // pixels toward the start.
        return androidx.compose.foundation.gestures.ScrollExtensionsKt.animateScrollBy(state, (float) value, spec.getSpec(), continuation);
    }
}
