/*
 * Defers a call to one of eight composables, chosen by kind, through three untyped slots plus
 * flags. Which slot holds which argument depends on the constructor used, so a kind only works
 * when it is built with the constructor whose slot layout matches its casts. The
 * three-argument-function constructor fixes the kind at 3. In every branch, the changed flags are
 * derived from the stored flags.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.Function;
import androidx.compose.ui.Modifier;

import app.account.AccountDetailKt;
import app.model.PollSpec;
import app.model.UniversalStatus;
import app.screens.ScreenComposablesKt;
import app.template.TemplateConfig;
import app.ui.SharedComposables;
import zallato.SoundPack;
import zallato.ZallaToViewModel;

import java.time.Instant;
import java.util.List;

public final class ScreenContent implements app.function.TwoArgFunction {
    /**
     * Changed flags from construction; each branch sets their lowest bit and passes the result
     * through updateChangedFlags.
     */
    public final int flags;
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object third;

    /**
     * This overload puts the function in third and obj2 in first. The app.function.ZeroArgFunction overload below swaps
     * those two, so pairing a kind with the wrong overload hands arguments to the wrong
     * parameters.
     */
    public ScreenContent(Object obj, Object obj2, Function function, int flags, int kind) {
        this.kind = kind;
        this.second = obj;
        this.first = obj2;
        this.third = function;
        this.flags = flags;
    }

    /**
     * Matches kinds 0, 4, 5 and 7, whose branches read the zero-argument function from first and
     * the second object from third. For example, kind 4 takes a status, a TemplateConfig and a
     * callback in that order.
     */
    public ScreenContent(Object obj, Object obj2, app.function.ZeroArgFunction function, int flags, int kind) {
        this.kind = kind;
        this.second = obj;
        this.third = obj2;
        this.first = function;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        switch (kind) {
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Works with either general constructor, as long as the one-argument function
                // lands in third and the zero-argument function in first.
                ComposeComponents.schedulePicker((Instant) this.second, (app.function.OneArgFunction) this.third, (app.function.ZeroArgFunction) this.first, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposeComponents.pollPreview((PollSpec) this.second, (app.function.ZeroArgFunction) this.first, (app.function.ZeroArgFunction) this.third, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PollDialogKt.PollDialog((PollSpec) this.second, (app.function.ZeroArgFunction) this.first, (app.function.OneArgFunction) this.third, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Built by the four-argument constructor, which places the two one-argument
                // functions in third and second and the zero-argument function in first.
                H5.i_2.a((app.function.OneArgFunction) this.third, (app.function.OneArgFunction) this.second, (app.function.ZeroArgFunction) this.first, composer, changed);
                return Unit.INSTANCE;
            }
            case 4: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SharedComposables.templatePreview((UniversalStatus) this.second, (TemplateConfig) this.third, (app.function.ZeroArgFunction) this.first, composer, changed);
                return Unit.INSTANCE;
            }
            case 5: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SharedComposables.labelButton((Modifier) this.second, (String) this.third, (app.function.ZeroArgFunction) this.first, composer, changed);
                return Unit.INSTANCE;
            }
            case 6: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Needs the Function overload: the List passed as its second argument lands in
                // first and the one-argument function in third.
                AccountDetailKt.selectionList((String) this.second, (List) this.first, (app.function.OneArgFunction) this.third, composer, changed);
                return Unit.INSTANCE;
            }
            // Any kind above 6 or below 0 shows the sound pack row.
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ScreenComposablesKt.soundPackRow((SoundPack) this.second, (ZallaToViewModel) this.third, (app.function.ZeroArgFunction) this.first, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Always builds kind 3, storing both one-argument functions and the zero-argument function in
     * the slots that case 3 reads.
     */
    public ScreenContent(app.function.OneArgFunction oneArgFunction, app.function.OneArgFunction oneArgFunction2, app.function.ZeroArgFunction zeroArgFunction, int flags) {
        this.kind = 3;
        this.third = oneArgFunction;
        this.second = oneArgFunction2;
        this.first = zeroArgFunction;
        this.flags = flags;
    }
}
