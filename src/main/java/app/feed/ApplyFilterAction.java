/*
 * Builds a TimelineFilter from five Compose states when invoked and hands it to the callback,
 * returning Unit as a zero-argument function must.
 */
package app.feed;

import kotlin.Unit;
import app.function.OneArgFunction;
import app.function.ZeroArgFunction;
import androidx.compose.runtime.MutableState;
import app.model.TimelineFilter;

public final class ApplyFilterAction implements ZeroArgFunction {
    public final OneArgFunction callback;
    public final MutableState hideBoostsState;
    public final MutableState hideRepliesState;
    public final MutableState hideOwnState;
    public final MutableState mediaOnlyState;
    public final MutableState queryState;

    /**
     * The query state comes second here, before the four flags, unlike the field order; callers
     * must pass them in this order.
     */
    public ApplyFilterAction(OneArgFunction callback, MutableState queryState, MutableState hideBoostsState, MutableState hideRepliesState, MutableState hideOwnState, MutableState mediaOnlyState) {
        this.callback = callback;
        this.queryState = queryState;
        this.hideBoostsState = hideBoostsState;
        this.hideRepliesState = hideRepliesState;
        this.hideOwnState = hideOwnState;
        this.mediaOnlyState = mediaOnlyState;
    }

    @Override
    public final Object invoke() {
        // States are read only when invoked, so the filter carries their current values; the casts
        // expect a String query and Boolean flags.
        callback.invoke(new TimelineFilter((String) queryState.getValue(), (Boolean) hideBoostsState.getValue(), (Boolean) hideRepliesState.getValue(), (Boolean) hideOwnState.getValue(), (Boolean) mediaOnlyState.getValue()));
        return Unit.INSTANCE;
    }
}
