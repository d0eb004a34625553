/*
 * Dispatches one three-argument function reference to one of three bodies, chosen by variant.
 * Variant 0 builds a drag shadow from the receiver view's density and font scale and starts a drag
 * with it. Variants 1 and 2 pass a channel element to the receiver channel's undelivered-element
 * callback under the given coroutine context. The receiver is cast to the type the chosen variant
 * needs, so a wrong pairing fails with ClassCastException.
 */
package app.ui

import app.draganddrop.DragShadowBuilder
import app.geometry.Size
import app.unit.DensityScale
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.FunctionReference
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.internal.callUndeliveredElement

class BridgeFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val variant: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (variant) {

            0 -> {
                // The transfer data is never passed on, so only null is accepted for it
                if (p1 != null) throw ClassCastException()
                // The size arrives wrapped, and only its packed value reaches the shadow builder.
                val size = (p2 as Size).packedValue
                val drawDecoration = p3 as Function1<Any?, Unit>

                val view = this.receiver as OwnerView
                val resources = view.context.resources
                val density = resources.displayMetrics.density
                // Density and font scale are read from the view's resources at each call, so each
                // drag uses the current configuration.
                val fontScale = resources.configuration.fontScale

                val densityScale = DensityScale(density, fontScale)

                val shadowBuilder = DragShadowBuilder(densityScale, size, drawDecoration)

                DragAndDropStarter.startDrag(view, null, shadowBuilder)
            }

            1 -> {
                val context = p3 as CoroutineContext
                // The !! requires the channel to have an undelivered-element callback; without one
                // this throws.
                val onUndelivered = (this.receiver as BufferedChannel<Any?>).onUndeliveredElement!!
                onUndelivered.callUndeliveredElement(p2, context)
                Unit
            }

            else -> {
                val result = p2 as ChannelResult<Any?>
                val context = p3 as CoroutineContext
                val onUndelivered = (this.receiver as BufferedChannel<Any?>).onUndeliveredElement!!
                // Unlike variant 1, the element comes inside a ChannelResult, and a result that
                // holds no value gives null, so the !! throws.
                val element = result.getOrNull()!!
                onUndelivered.callUndeliveredElement(element, context)
                Unit
            }
        }
    }
}
