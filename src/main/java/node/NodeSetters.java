/*
 * Caches ComposeUiNode's companion constructor and setters as static fields, looked up once at
 * class load, for the lowered layout code.
 */
package node;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** ComposeUiNode's constructor and setters (published to inlined layout code only). */
public final class NodeSetters {
    public static final Function0 Constructor = ComposeUiNode.Companion.getConstructor();
    /**
     * Setters like these are the Function2 values that Updater.set and applyCompositeKeyHash apply
     * to the current node.
     */
    public static final Function2 SetMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 SetResolvedCompositionLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 SetCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function2 SetModifier = ComposeUiNode.Companion.getSetModifier();
}
