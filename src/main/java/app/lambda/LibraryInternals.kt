@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.lambda

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.TripleSerializer

// Private members of library classes that DispatchLambda kinds 4 and 21 (the libraries' own lambdas) read:
// TripleSerializer's element serializers and TypeReference.asString.

private fun TripleSerializer<*, *, *>.part(name: String): KSerializer<*> =
    TripleSerializer::class.java.getDeclaredField(name).also { it.isAccessible = true }.get(this) as KSerializer<*>

internal val TripleSerializer<*, *, *>.firstSerializer get() = part("aSerializer")
internal val TripleSerializer<*, *, *>.secondSerializer get() = part("bSerializer")
internal val TripleSerializer<*, *, *>.thirdSerializer get() = part("cSerializer")

/** TypeReference's private asString(convertPrimitiveToWrapper), which renders a type with its arguments. */
internal fun typeReferenceString(type: kotlin.jvm.internal.TypeReference, convertPrimitiveToWrapper: Boolean): String =
    kotlin.jvm.internal.TypeReference::class.java.getDeclaredMethod("asString", Boolean::class.javaPrimitiveType)
        .also { it.isAccessible = true }.invoke(type, convertPrimitiveToWrapper) as String
