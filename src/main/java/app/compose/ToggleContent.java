/*
 * Wraps a boolean and a three-argument composable content into a two-argument composable. When
 * invoked, it passes both, together with flags derived from the stored flags, to a.a_2.f. Nothing
 * is stored between calls apart from the three constructor values.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

public final class ToggleContent implements app.function.TwoArgFunction {
    public final app.function.ThreeArgFunction content;
    public final boolean enabled;
    public final int flags;

    public ToggleContent(boolean enabled, app.function.ThreeArgFunction content, int flags) {
        this.enabled = enabled;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Sets the lowest bit of the stored flags before the runtime adjusts them; the Integer in
        // arg1 does not change this value.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        a.a_2.f(this.enabled, this.content, composer, changed);
        return Unit.INSTANCE;
    }
}
