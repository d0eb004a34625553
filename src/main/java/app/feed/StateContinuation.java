package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final TimelineViewModel repository;

    public StateContinuation(TimelineViewModel repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit and keeps the lower bits, after saving the result. Then fetchAccounts
        // is re-entered with this continuation.
        this.state |= 0x80000000;
        return this.repository.fetchAccounts(this);
    }
}
