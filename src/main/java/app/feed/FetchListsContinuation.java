package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchListsContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final TimelineViewModel viewModel;

    public FetchListsContinuation(TimelineViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit and keeps the lower bits, after saving the result. Then fetchLists
        // is re-entered with this continuation.
        this.state |= 0x80000000;
        return this.viewModel.fetchLists(this);
    }
}
