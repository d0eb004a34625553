package app.result;

import app.coroutine.Failure;

/**
 * kotlin.ResultKt's throwOnFailure in the static form the lambda classes call; createFailure makes
 * the failed outcome they keep (app.coroutine.Failure), failedResult the failed result a
 * continuation is resumed with.
 */
public final class ResultKt {
    private ResultKt() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }

    public static Object failedResult(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
