/*
 * Captures an attachment list, whether more can be added, three callbacks and the caller's flags,
 * so that ComposeComponents.attachmentList can be called again later as a two-argument composable.
 * On each call, invoke derives new changed flags from the stored flags and passes every captured
 * value through.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

import java.util.List;

/**
 * Forwards the captured list, enabled state, callbacks and flags unchanged to
 * ComposeComponents.attachmentList.
 */
public final class ListContent implements app.function.TwoArgFunction {
    public final app.function.TwoArgFunction onDescriptionChange;
    public final app.function.OneArgFunction onRemove;
    /**
     * Passed to attachmentList next to onAdd; the list itself never reads it.
     */
    public final boolean canAddMore;
    public final int flags;
    /**
     * Passed by reference, so changes a caller makes to this list are seen on the next invoke.
     */
    public final List attachments;
    public final app.function.ZeroArgFunction onAdd;

    public ListContent(List attachments, boolean canAddMore, app.function.ZeroArgFunction onAdd, app.function.OneArgFunction onRemove, app.function.TwoArgFunction onDescriptionChange, int flags) {
        this.attachments = attachments;
        this.canAddMore = canAddMore;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
        this.onDescriptionChange = onDescriptionChange;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Sets the lowest bit on the flags captured at construction before the runtime adjusts
        // them; the Integer in arg1 does not affect this value.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ComposeComponents.attachmentList(this.attachments, this.canAddMore, this.onAdd, this.onRemove, this.onDescriptionChange, composer, changed);
        return Unit.INSTANCE;
    }
}
