package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import accountcache.AccountService;

public final class GuardedContinuation extends ContinuationImpl {
    public Object savedValue;
    public AccountService lock;
    public Object lastResult;
    public int state;
    public final TimelineViewModel repository;

    public GuardedContinuation(TimelineViewModel repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.lastResult = $result;
        // Sets the top bit and keeps the lower bits. The result is stored first, so
        // findNextCursor, re-entered with this continuation, can read it.
        this.state |= 0x80000000;
        return this.repository.findNextCursor(null, null, this);
    }
}
