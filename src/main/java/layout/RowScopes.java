package layout;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

/** RowScope.weight(1f, fill) on the row scope instance that foundation-layout keeps internal. */
public final class RowScopes {
    public static Modifier weight(Modifier modifier, boolean fill) {
        return RowScopeInstance.INSTANCE.weight(modifier, 1f, fill);
    }
}
