package app.compose;

public final class EventChannelHolder {
    /**
     * Holds null until the first send, so readers must handle a null draft.
     */
    public final kotlinx.coroutines.flow.MutableStateFlow<ComposeDraft> channel = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);

    public final void send(ComposeDraft composeDraft) {
        kotlinx.coroutines.flow.MutableStateFlow<ComposeDraft> mutableStateFlow = this.channel;
        // getClass() only throws if channel is null; its result is unused.
        mutableStateFlow.getClass();
        mutableStateFlow.setValue(composeDraft);
    }
}
