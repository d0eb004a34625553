package app.node

/** The layout node's constructor and setters under the names the lowered feed code uses. */
object NodeSetters {
    val nodeFactory get() = node.NodeSetters.Constructor
    val setMeasurePolicy get() = node.NodeSetters.SetMeasurePolicy
    val setCompositionLocals get() = node.NodeSetters.SetResolvedCompositionLocals
    val setCompositeKeyHash get() = node.NodeSetters.SetCompositeKeyHash
    val setModifier get() = node.NodeSetters.SetModifier
}
