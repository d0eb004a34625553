/*
 * Coroutine body that, when a search field gains focus with a non-empty query and is not yet
 * expanded, sets a new selection over the display text, marks the field as expanded and, if
 * focused, makes two more calls. The captured states are read and written directly, so every
 * launch works on the same shared values. invoke builds a fresh copy through create and then runs
 * invokeSuspend on it.
 */
package app.compose;

import C0.B0_2;
import C0.e1_2;


public final class SelectAllCoroutine extends Z3.i_2 implements app.function.TwoArgFunction {
    /**
     * Shared flag; setting it to true below is what keeps later runs from repeating the work.
     */
    public final R.X_2 $expanded;
    public final e1_2 $focusManager;
    public final boolean $hasFocus;
    public final i0.n_2 $interactionSource;
    public final R.X_2 $selection;
    public final R.X_2 $text;

    public SelectAllCoroutine(boolean hasFocus, i0.n_2 interactionSource, e1_2 focusManager, R.X_2 expanded, R.X_2 text, R.X_2 selection, X3.c_2 continuation) {
        super(2, continuation);
        this.$hasFocus = hasFocus;
        this.$interactionSource = interactionSource;
        this.$focusManager = focusManager;
        this.$expanded = expanded;
        this.$text = text;
        this.$selection = selection;
    }

    @Override
    public final X3.c_2 create(Object obj, X3.c_2 continuation) {
        // Copies every captured value into a new instance bound to the given continuation, which
        // invoke then runs.
        return new SelectAllCoroutine(this.$hasFocus, this.$interactionSource, this.$focusManager, this.$expanded, this.$text, this.$selection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SelectAllCoroutine) create((t4.A_2) obj, (X3.c_2) obj2)).invokeSuspend(T3.y_2.a);
    }

    // Runs once: puts the current text into the field with the cursor at its end.
    @Override
    public final Object invokeSuspend(Object obj) {
        Y3.a_2 suspended = Y3.a_2.COROUTINE_SUSPENDED;
        H5.i_2.P(obj);
        // Both conditions are required: an already-expanded field or an empty query returns at
        // once without touching any state.
        if (!((Boolean) this.$expanded.getValue()).booleanValue() && ((QueryState) this.$text.getValue()).query.length() > 0) {
            // Both bounds passed here are the display text length, so for a 5-character text each
            // is 5.
            this.$selection.setValue(new Q0.A_2(((QueryState) this.$text.getValue()).displayText, android.support.v4.media.session.b_2.f(((QueryState) this.$text.getValue()).displayText.length(), ((QueryState) this.$text.getValue()).displayText.length()), 4));
            this.$expanded.setValue(Boolean.TRUE);
            // The interaction source and focus manager calls happen only when the field had focus,
            // and the focus manager call is skipped when it is null.
            if (this.$hasFocus) {
                this.$interactionSource.b();
                e1_2 focusManager = this.$focusManager;
                if (focusManager != null) {
                    ((B0_2) focusManager).b();
                }
            }
        }
        return T3.y_2.a;
    }
}
