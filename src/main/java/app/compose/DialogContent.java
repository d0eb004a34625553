/*
 * Carries four untyped arguments and flags into one of five dialog or card composables, chosen by
 * kind. Each kind casts the four slots to the exact parameter types of its target. Kind 0 needs
 * four strings, kind 3 a List and a Set followed by two functions, and so on, so the constructor's
 * argument order must match the target's parameter order. Every branch recomputes the changed
 * flags from the stored flags in the same way before delegating.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

import app.account.AccountDetailKt;
import app.model.TimelineFilter;
import app.screens.ScreenComposablesKt;
import app.thread.ThreadScreenKt;
import app.ui.SharedComposables;

import java.util.List;
import java.util.Set;

public final class DialogContent implements app.function.TwoArgFunction {
    /**
     * Fourth positional argument; every kind except 0 and 1 requires it to be a function.
     */
    public final Object fourth;
    public final int kind;
    public final int flags;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogContent(Object first, Object second, Object third, Object fourth, int flags, int kind) {
        this.kind = kind;
        this.flags = flags;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        switch (kind) {
            case 0: {
                // The lowest bit is set on the stored flags before the runtime adjusts them, and
                // the caller's arg1 plays no part in the result.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposeComponents.referencedPostHeader((String) this.first, (String) this.second, (String) this.third, (String) this.fourth, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Expects a TimelineFilter, then a zero-argument function, a one-argument function
                // and a zero-argument function, in that order.
                AccountDetailKt.filterEditor((TimelineFilter) this.first, (app.function.ZeroArgFunction) this.second, (app.function.OneArgFunction) this.third, (app.function.ZeroArgFunction) this.fourth, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ThreadScreenKt.noticeCard((String) this.first, (String) this.second, (String) this.third, (app.function.ZeroArgFunction) this.fourth, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The first slot must be a List and the second a Set; any other type throws
                // ClassCastException when this composes.
                SharedComposables.selectionSheet((List) this.first, (Set) this.second, (app.function.OneArgFunction) this.third, (app.function.ZeroArgFunction) this.fourth, composer, changed);
                return Unit.INSTANCE;
            }
            // Every kind above 3, and any negative kind, shows the text field dialog.
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ScreenComposablesKt.textFieldDialog((String) this.first, (String) this.second, (String) this.third, (app.function.OneArgFunction) this.fourth, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
