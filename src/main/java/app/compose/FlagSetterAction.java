/*
 * Provides a zero-argument callback that applies one fixed change to a captured MutableState,
 * chosen by index. Most indexes simply store true or false. Some go through ComposeComponents,
 * SharedComposables or ScreenComposablesKt setters. A few read the state instead: 11 appends to a
 * list, 17 flips a boolean and 20 returns the list size. The state's value must hold the type each
 * index assumes, a Boolean or a List, or the cast throws when the callback runs.
 */
package app.compose;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import app.screens.ScreenComposablesKt;
import app.ui.SharedComposables;

import java.util.List;

/**
 * Each instance is bound to one state and one index at construction, so invoking it repeatedly
 * always performs the same step.
 */
public final class FlagSetterAction implements app.function.ZeroArgFunction {
    public final int index;
    public final MutableState state;

    public FlagSetterAction(MutableState state, int index) {
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                // Indexes 0 and 9 clear the flag through ComposeComponents.setFlag, while 4 and 5 set
                // it.
                ComposeComponents.setFlag(state, false);
                return unit;
            case 1:
                state.setValue(Boolean.FALSE);
                return unit;
            case 2:
                state.setValue(Boolean.TRUE);
                return unit;
            case 3:
                state.setValue(Boolean.FALSE);
                return unit;
            case 4:
                ComposeComponents.setFlag(state, true);
                return unit;
            case 5:
                ComposeComponents.setFlag(state, true);
                return unit;
            case 6:
                state.setValue(Boolean.FALSE);
                return unit;
            case 7:
                state.setValue(Boolean.FALSE);
                return unit;
            case 8:
                state.setValue(Boolean.TRUE);
                return unit;
            case 9:
                ComposeComponents.setFlag(state, false);
                return unit;
            case 10:
                // Indexes 1, 3, 6, 7, 10, 13, 19, 21, 22, 25, 28 and every unlisted index store
                // false directly, while 2, 8, 12, 18, 26 and 27 store true.
                state.setValue(Boolean.FALSE);
                return unit;
            case 11:
                // Stores the current list plus an empty string. The value must
                // already be a List.
                state.setValue(CollectionsKt.plus((List) state.getValue(), ""));
                return unit;
            case 12:
                state.setValue(Boolean.TRUE);
                return unit;
            case 13:
                state.setValue(Boolean.FALSE);
                return unit;
            case 14:
                // Indexes 14 to 16 route through SharedComposables.setShown instead of writing the
                // value directly.
                SharedComposables.setShown(state, true);
                return unit;
            case 15:
                SharedComposables.setShown(state, false);
                return unit;
            case 16:
                SharedComposables.setShown(state, true);
                // The only index that returns Boolean.TRUE instead of Unit, for callers that need
                // a true result.
                return Boolean.TRUE;
            case 17:
                // Reads the current Boolean and stores its negation, so a true state becomes
                // false; a null value throws when unboxed.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 18:
                state.setValue(Boolean.TRUE);
                return unit;
            case 19:
                state.setValue(Boolean.FALSE);
                return unit;
            case 20:
                // Leaves the state untouched and returns the size of the list it holds, boxed as
                // an Integer.
                return Integer.valueOf(((List) state.getValue()).size());
            case 21:
                state.setValue(Boolean.FALSE);
                return unit;
            case 22:
                state.setValue(Boolean.FALSE);
                return unit;
            case 23:
                // Indexes 23 and 24 use ScreenComposablesKt.setOpen to open and close.
                ScreenComposablesKt.setOpen(state, true);
                return unit;
            case 24:
                ScreenComposablesKt.setOpen(state, false);
                return unit;
            case 25:
                state.setValue(Boolean.FALSE);
                return unit;
            case 26:
                state.setValue(Boolean.TRUE);
                return unit;
            case 27:
                state.setValue(Boolean.TRUE);
                return unit;
            case 28:
                state.setValue(Boolean.FALSE);
                return unit;
            // Any index above 28, or a negative one, clears the flag.
            default:
                state.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
