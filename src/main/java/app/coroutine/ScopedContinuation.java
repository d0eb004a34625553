/*
 * Serves as a continuation with an empty context that, once resumed, clears its delegate and keeps
 * the delivered result in a public field for other code to read.
 */
package app.coroutine;

import kotlin.jvm.functions.Function3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ScopedContinuation implements Continuation {
   public Function3 block;
   public Continuation delegate;
   public Object result;

   @Override
   public final CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
   }

   // Drops the pending continuation and keeps the delivered result.
   @Override
   public final void resumeWith(Object result) {
      this.delegate = null;
      this.result = result;
   }
}
