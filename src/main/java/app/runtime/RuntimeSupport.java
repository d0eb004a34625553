/*
 * Thin static bridges to the Compose runtime: each method forwards its arguments unchanged, and
 * each LaunchedEffect form fixes the trailing int argument at 0.
 */
package app.runtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** derivedStateOf, LaunchedEffect and the node update in the forms the lowered code calls (explicit composer, no changed int). */
public final class RuntimeSupport {
    public static State derivedStateOf(Function0 calculation) {
        // The returned state caches the calculation's result and recomputes it only when a
        // snapshot state it read has changed.
        return SnapshotStateKt.derivedStateOf(calculation);
    }

    public static void updateNode(Composer composer, Function2 setter, Object value) {
        runtime.Updater.set(composer, setter, value);
    }

    public static void launchedEffectWithKeys(Object[] keys, Function2 block, Composer composer) {
        // When any key differs from the previous composition, the running block is cancelled and
        // launched again.
        EffectsKt.LaunchedEffect(keys, block, composer, 0);
    }

    public static void launchedEffectWithTwoKeys(Object key1, Object key2, Function2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, block, composer, 0);
    }

    public static void launchedEffectWithThreeKeys(Object key1, Object key2, Object key3, Function2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, key3, block, composer, 0);
    }
}
