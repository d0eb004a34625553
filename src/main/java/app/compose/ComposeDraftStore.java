/*
 * Holds the newest draft in a state flow that starts at null; send replaces any earlier value.
 */
package app.compose;

public final class ComposeDraftStore {
    public final kotlinx.coroutines.flow.MutableStateFlow<ComposeDraft> draft = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);

    public final void send(ComposeDraft composeDraft) {
        this.draft.setValue(composeDraft);
    }
}
