package app.config;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

/**
 * Only completions with EmptyCoroutineContext, or none, are accepted.
 */
public abstract class RestrictedContinuation extends BaseContinuation {
    public RestrictedContinuation(Continuation completion) {
        super(completion);
        // A null completion is allowed.
        if (completion == null || completion.getContext() == EmptyCoroutineContext.INSTANCE) {
            return;
        }
        throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
    }

    @Override
    public final CoroutineContext getContext() {
        // Always empty, whatever the completion carries.
        return EmptyCoroutineContext.INSTANCE;
    }
}
