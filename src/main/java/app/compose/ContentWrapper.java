/*
 * Adapts a stored value and a stored callback into a two-argument composable call, routing them to
 * one of several screen composables chosen by kind. The value's runtime type must match what that
 * kind's target expects, for example a ComposeViewModel for kind 1 or a LoginViewModel for the
 * default kind. A mismatch shows up only at render time, as a ClassCastException. The
 * three-argument constructor fixes the kind at 5 and stores its two functions in the reverse
 * slots.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.Function;

import app.login.LoginViewModel;
import app.model.UniversalStatus;
import app.model.UniversalUser;
import app.model.Visibility;
import app.screens.ScreenComposablesKt;
import app.settings.SettingsScreenKt;
import app.ui.SharedComposables;
import zallato.ZallaToViewModel;

/**
 * Composable body with one value and one function slot. Kinds 0 and 6 need content to be an
 * app.function.OneArgFunction, and kinds 1 to 4 need an app.function.ZeroArgFunction. Any kind above 5 renders the login form.
 */
public final class ContentWrapper implements app.function.TwoArgFunction {
    /**
     * Callback handed to the target composable, cast to the function arity each kind needs.
     */
    public final Function content;
    /**
     * Changed flags from the enclosing call; invoke derives the flags it passes down from this
     * field, not from arg1.
     */
    public final int flags;
    public final int kind;
    public final Object value;

    public ContentWrapper(Object obj, Function function, int flags, int kind) {
        this.kind = kind;
        this.value = obj;
        this.content = function;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Sets the lowest bit of the stored flags before the runtime adjusts them; the result is
        // passed unchanged to whichever target kind selects.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        switch (kind) {
            case 0:
                // The value must be a Visibility, the one type this kind accepts.
                ComposeComponents.visibilitySelector((Visibility) this.value, (app.function.OneArgFunction) this.content, composer, changed);
                return Unit.INSTANCE;
            case 1:
                ComposeInputContentKt.ComposeScreen((ComposeViewModel) this.value, (app.function.ZeroArgFunction) this.content, composer, changed);
                return Unit.INSTANCE;
            case 2:
                SettingsScreenKt.statusEntry((UniversalStatus) this.value, (app.function.ZeroArgFunction) this.content, composer, changed);
                return Unit.INSTANCE;
            case 3:
                SettingsScreenKt.userEntry((UniversalUser) this.value, (app.function.ZeroArgFunction) this.content, composer, changed);
                return Unit.INSTANCE;
            case 4:
                ScreenComposablesKt.zallaToSection((ZallaToViewModel) this.value, (app.function.ZeroArgFunction) this.content, composer, changed);
                return Unit.INSTANCE;
            case 5:
                // Here the slots are reversed: content must hold the one-argument function and
                // value the zero-argument one, which only the three-argument constructor
                // guarantees.
                ScreenComposablesKt.actionRow((app.function.OneArgFunction) this.content, (app.function.ZeroArgFunction) this.value, composer, changed);
                return Unit.INSTANCE;
            // Reached for kind 6 and also for any negative kind.
            default:
                SharedComposables.loginForm((LoginViewModel) this.value, (app.function.OneArgFunction) this.content, composer, changed);
                return Unit.INSTANCE;
        }
    }

    /**
     * Always builds a kind 5 wrapper, storing the one-argument function in content and the
     * zero-argument function in value, to match the casts in case 5.
     */
    public ContentWrapper(app.function.OneArgFunction oneArgFunction, app.function.ZeroArgFunction zeroArgFunction, int flags) {
        this.kind = 5;
        this.content = oneArgFunction;
        this.value = zeroArgFunction;
        this.flags = flags;
    }
}
