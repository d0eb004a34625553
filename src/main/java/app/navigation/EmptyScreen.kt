package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import node.NodeSetters
import ui.ModifierMaterializer
import androidx.navigation.NavBackStackEntry
import layout.BoxMeasurePolicies
import material.ProgressIndicators
import runtime.Updater

object EmptyScreen : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Emits a layout node with the fill modifier, then its single child
        val fill: Modifier = Modifier.fillMaxSize()
        val measurePolicy = BoxMeasurePolicies.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val compoundKey = composer.compoundKeyHash
        val locals = composer.currentCompositionLocalMap
        val modifier = ModifierMaterializer.materialize(composer, fill)
        val factory = NodeSetters.Constructor
        composer.startReusableNode()
        // Branches on inserting: factory is passed to createNode, otherwise useNode is called.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater.set(composer, NodeSetters.SetMeasurePolicy, measurePolicy)
        Updater.set(composer, NodeSetters.SetResolvedCompositionLocals, locals)
        val setHash = NodeSetters.SetCompositeKeyHash
        // The setHash step runs only when inserting or the remembered value differs from compoundKey.
        if (composer.inserting || composer.rememberedValue() != compoundKey) {
            Updater.applyCompositeKeyHash(compoundKey, composer, compoundKey, setHash)
        }
        Updater.set(composer, NodeSetters.SetModifier, modifier)
        // This call is the single child, placed before endNode() ends the node.
        ProgressIndicators.CircularProgressIndicator(null, 0L, 0.0F, 0L, 0, composer, 0, 31)
        composer.endNode()
    }
}
