package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

import java.util.List;

/**
 * Forwards the captured list, enabled state, callbacks and flags unchanged to
 * PollComponents.choiceList.
 */
public final class ListContent implements app.function.TwoArgFunction {
    public final app.function.TwoArgFunction content;
    public final app.function.OneArgFunction contentAction;
    public final boolean enabled;
    public final int flags;
    public final List items;
    public final app.function.ZeroArgFunction onClick;

    public ListContent(List list, boolean enabled, app.function.ZeroArgFunction onClick, app.function.OneArgFunction contentAction, app.function.TwoArgFunction content, int flags) {
        this.items = list;
        this.enabled = enabled;
        this.onClick = onClick;
        this.contentAction = contentAction;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // The incoming arg1 is ignored; only the stored flags with the low bit set are passed on.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        PollComponents.choiceList(this.items, this.enabled, this.onClick, this.contentAction, this.content, composer, changed);
        return Unit.INSTANCE;
    }
}
