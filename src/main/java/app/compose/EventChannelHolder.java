package app.compose;

public final class EventChannelHolder {
    /**
     * Holds null until the first send, so readers must handle a null draft.
     */
    public final w4.d0_2 channel = w4.T_2.b(null);

    public final void send(ComposeDraft composeDraft) {
        w4.d0_2 mutableStateFlow = this.channel;
        // getClass() only throws if channel is null; its result is unused.
        mutableStateFlow.getClass();
        mutableStateFlow.h(null, composeDraft);
    }
}
