/*
 * A three-argument suspend lambda that combines a Long and a Boolean into a kotlin Pair, in that
 * order. Nothing in it suspends, so invoke returns the Pair directly.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Pair;
import kotlin.Unit;
import app.function.ThreeArgFunction;
import common.CommonKt;

public final class LongBoolPairSuspend extends SuspendLambda implements ThreeArgFunction {
    public Long accountId;
    public boolean enabled;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        LongBoolPairSuspend pairSuspend;
        Long l = (Long) p1;
        boolean z = ((Boolean) p2).booleanValue();
        // Each call gets a fresh instance of arity 3 holding its own arguments and runs the body
        // at once. A null first argument passes through into the Pair.
        pairSuspend = new LongBoolPairSuspend(3, (Continuation) p3);
        pairSuspend.accountId = l;
        pairSuspend.enabled = z;
        return pairSuspend.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the Pair is built.
        CommonKt.throwOnFailure($result);
        Long accountId = this.accountId;
        boolean enabled = this.enabled;
        return new Pair(accountId, Boolean.valueOf(enabled));
    }

    public LongBoolPairSuspend(int i, Continuation completion) {
        super(i, completion);
    }
}
