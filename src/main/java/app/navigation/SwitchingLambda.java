package app.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

import app.di.AppContainer;

import app.main.AppRootHost;

/**
 * Two-argument composable lambda; {@code kind} selects the content it renders.
 */
public final class SwitchingLambda implements app.function.TwoArgFunction {

    /** Selects the content to render. */
    public final int kind;

    /** Argument passed to the selected content. */
    public final Object target;

    /** Changed flags passed on to the selected content. */
    public final int changed;

    /** Creates a lambda for the given content selector and argument. */
    public SwitchingLambda(int changed, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.changed = changed;
    }

    /** Renders the selected content with the given composer. */
    @Override
    public Object invoke(Object composer, Object flags) {
        int kind = this.kind;
        Composer c = (Composer) composer;
        ((Integer) flags).intValue();
        switch (kind) {
            case 0:
                // The lowest bit of changed is set before updateChangedFlags gets it; kind 0 needs target to
                // be an AppContainer.
                AppRootHost.show((AppContainer) target, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Every kind other than 0 lands here, so target must be a Modifier or the cast throws.
            default:
                t0.c_2.K((Modifier) target, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
