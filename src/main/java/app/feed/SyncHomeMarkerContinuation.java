package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import accountcache.AccountService;

public final class SyncHomeMarkerContinuation extends ContinuationImpl {
    public Object statuses;
    public AccountService service;
    public Object result;
    public int state;
    public final TimelineViewModel viewModel;

    public SyncHomeMarkerContinuation(TimelineViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit and keeps the lower bits. The result is stored first, so
        // syncHomeMarker, re-entered with this continuation, can read it.
        this.state |= 0x80000000;
        return this.viewModel.syncHomeMarker(null, null, this);
    }
}
