/*
 * Builds a remembered, tracked composable lambda from a plain static call, so Kotlin code can pass
 * the composer explicitly.
 */
package app.lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** rememberComposableLambda (tracked) with an explicit composer, for Kotlin callers. */
public final class ComposableLambdaFactory {
    public static ComposableLambda create(int key, Object block, Composer composer) {
        // Calling again with the same key in the same composition reuses the remembered lambda.
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
