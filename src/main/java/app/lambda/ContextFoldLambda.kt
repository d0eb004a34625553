/*
 * Provides two-argument bodies, chosen by caseIndex, that mostly serve as fold steps over a
 * CoroutineContext or as serializer lookups with type arguments. In the fold cases, p is the
 * accumulator and p1 the current element, and each case returns the next accumulator. Case 11
 * counts the ThreadContextElements in a context, case 12 finds one, and the else case applies each
 * one to a ThreadState, whose arrays must already have room for all of them. Nothing is stored
 * besides caseIndex.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.websocket.BuildersKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.URLBuilder

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters

/**
 * Merged two-argument lambdas without captured state; [caseIndex] selects the body.
 */
class ContextFoldLambda(val caseIndex: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?, p1: Any?): Any? = when (caseIndex) {
        // Looks up a serializer for a generic class from the serializers of its type arguments.
        // The classifier lambda runs only if the lookup calls it, so types[0] is not read
        // otherwise. The !! throws NullPointerException if no serializer list comes back.
        0 -> {
            val clazz = p as KClass<Any>
            val types = p1 as List<KType>
            val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
            clazz.parametrizedSerializerOrNull(serializers) { types[0].classifier }
        }

        // Same as case 0, with the result made nullable; a failed lookup stays null.
        1 -> {
            val clazz = p as KClass<Any>
            val types = p1 as List<KType>
            val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
            val serializer = clazz.parametrizedSerializerOrNull(serializers) { types[0].classifier }
            serializer?.nullable
        }

        // Joins context elements into text. With empty text the element stands alone, and later
        // elements follow a comma, so A then B gives "A, B".
        2 -> {
            val text = p as String
            val element = p1 as CoroutineContext.Element
            if (text.isEmpty()) element.toString() else text + ", " + element
        }

        // Adds element to acc, replacing any element with the same key so that a key never appears
        // twice.
        3 -> {
            val acc = p as CoroutineContext
            val element = p1 as CoroutineContext.Element
            val minus = acc.minusKey(element.key)
            // If nothing else is left, the element stands alone instead of being combined with an
            // empty context.
            if (minus === EmptyCoroutineContext) {
                element
            } else {
                // Keep the interceptor outermost so it is found fast
                val interceptor = minus[ContinuationInterceptor]
                if (interceptor == null) {
                    CombinedContext(minus, element)
                } else {
                    // Example: acc holds a Job and a dispatcher and element is a name. Then left
                    // is the Job, and the result is ((Job, name), dispatcher).
                    val left = minus.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) CombinedContext(element, interceptor)
                    else CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }

        // Cases 4 to 6 cast both arguments and return the library member's result unchanged.
        4 -> HttpRequestRetryConfig.g(
            p as HttpRetryModifyRequestContext,
            p1 as HttpRequestBuilder
        )

        5 -> BuildersKt.o(p as URLBuilder, p1 as URLBuilder)
        6 -> BuildersKt.p(p as URLBuilder, p1 as URLBuilder)
        // Returns p as a Boolean and ignores p1.
        7 -> p as Boolean
        8 -> (p as CoroutineContext).plus(p1 as CoroutineContext.Element)
        9 -> (p as CoroutineContext).plus(p1 as CoroutineContext.Element)
        // Ignores p1 and counts one more step.
        10 -> (p as Int) + 1

        // Counts thread context elements. Starting from 0, the first one found is returned itself,
        // the second turns the value into 2, and each later one adds 1. Other elements leave the
        // value as it is, so the end result is 0, the single element, or a count of at least 2.
        11 -> {
            var countOrElement = p
            val element = p1 as CoroutineContext.Element
            if (element is ThreadContextElement<*>) {
                val count = countOrElement as? Int ?: 1
                countOrElement = if (count == 0) element else count + 1
            }
            countOrElement
        }

        // Keeps the first thread context element found. A non-null p wins; otherwise p1 is
        // returned if it is one, else null. A non-null p of another type throws
        // ClassCastException.
        12 -> (p as ThreadContextElement<*>?) ?: (p1 as? ThreadContextElement<*>)

        else -> {
            // Applies each thread context element to state.context. The value that
            // updateThreadContext returns and the element go into the same slot before index
            // advances. A slot past the end of either array throws an index-out-of-bounds
            // exception.
            val state = p as ThreadState
            val element = p1 as CoroutineContext.Element
            if (element is ThreadContextElement<*>) {
                val value = element.updateThreadContext(state.context)
                val index = state.index
                state.values[index] = value
                state.index = index + 1
                state.elements[index] = element
            }
            state
        }
    }
}
