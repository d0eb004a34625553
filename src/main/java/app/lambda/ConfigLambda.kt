/*
 * Turns one Any? argument into the result of one of thirty fixed bodies, chosen by caseIndex,
 * covering kotlinx.serialization serializer lookups, JSON text rendering and Ktor client
 * configuration. The caller picks the case at construction and later passes the receiver that body
 * expects, such as a KClass, a descriptor builder, a request builder or a plugin config. A
 * receiver of the wrong type fails with ClassCastException at the cast. No state is held besides
 * caseIndex, so one instance can be invoked any number of times.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.request.BuildersJvmKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestKt
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.auth.HttpAuthHeaderKt

import kotlin.reflect.KClass

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.json.JsonArraySerializer
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonObjectSerializer
import kotlinx.serialization.json.JsonPrimitiveSerializer
import kotlinx.serialization.json.defer
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull

/**
 * Merged single-argument lambdas without captured state; [caseIndex] selects the body.
 */
class ConfigLambda(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Every case casts p first. Builder-configuring cases return Unit and the others return the
     * computed value. Any caseIndex above 28 or below 0 falls to the else body.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // Looks up the serializer for the class. When none is found, an interface still gets a
        // PolymorphicSerializer, and any other class yields null.
        0 -> {
            val kClass = p as KClass<Any>
            kClass.serializerOrNull() ?: if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
        }

        // Same lookup as case 0, but a found serializer is wrapped so it also accepts null; a
        // missing one stays null instead of failing.
        1 -> {
            val kClass = p as KClass<Any>
            val serializer = kClass.serializerOrNull()
                ?: if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
            serializer?.nullable
        }

        // Ignores p and returns Unit.
        2 -> Unit

        // Declares the five JsonElement subtypes as elements of one descriptor. Each descriptor is
        // wrapped in defer, so it is read only when first needed and not while this one is being
        // built.
        3 -> {
            val builder = p as ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", defer { JsonPrimitiveSerializer.descriptor })
            builder.element("JsonNull", defer { JsonNullSerializer.descriptor })
            builder.element("JsonLiteral", defer { JsonLiteralSerializer.descriptor })
            builder.element("JsonObject", defer { JsonObjectSerializer.descriptor })
            builder.element("JsonArray", defer { JsonArraySerializer.descriptor })
            Unit
        }

        // Renders one object entry as JSON text: printQuoted quotes and escapes the key, then a
        // colon and the value's own toString follow. For example, key a with value 1 gives "a":1.
        4 -> {
            val entry = p as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value as JsonElement
            val builder = StringBuilder()
            builder.printQuoted(key)
            builder.append(':').append(value).toString()
        }

        // Cases 5 to 23 cast p and pass it straight to a library member, returning whatever that
        // member returns; nothing else happens here.
        5 -> BuildersJvmKt.n(p as HttpRequestBuilder)
        6 -> BuildersJvmKt.m(p as HttpRequestBuilder)
        7 -> BuildersJvmKt.d(p as HttpRequestBuilder)
        8 -> BuildersJvmKt.a(p as HttpRequestBuilder)
        9 -> BuildersJvmKt.p(p as HttpRequestBuilder)
        10 -> BuildersJvmKt.g(p as HttpRequestBuilder)
        11 -> BuildersJvmKt.i(p as HttpRequestBuilder)
        12 -> BuildersJvmKt.o(p as HttpRequestBuilder)
        13 -> BuildersJvmKt.l(p as HttpRequestBuilder)
        14 -> BuildersJvmKt.h(p as HttpRequestBuilder)
        15 -> BuildersJvmKt.f(p as HttpRequestBuilder)
        16 -> BuildersJvmKt.k(p as HttpRequestBuilder)
        17 -> BuildersJvmKt.c(p as HttpRequestBuilder)
        18 -> BuildersJvmKt.e(p as HttpRequestBuilder)
        19 -> BuildersJvmKt.j(p as HttpRequestBuilder)
        20 -> BuildersJvmKt.b(p as HttpRequestBuilder)
        21 -> HttpRequestKt.b(p as URLBuilder)
        22 -> HttpRequestKt.a(p as URLBuilder)
        23 -> HttpAuthHeaderKt.a(p as MatchResult)

        // Unknown keys in the input are skipped instead of failing. With explicitNulls off, null
        // properties are left out when encoding, and missing nullable properties are read as null.
        24 -> {
            val builder = p as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.explicitNulls = false
            Unit
        }

        // Values are milliseconds: 30 s for a whole request and for socket inactivity, and 15 s to
        // connect.
        25 -> {
            val config = p as HttpTimeoutConfig
            config.requestTimeoutMillis = 30000L
            config.connectTimeoutMillis = 15000L
            config.socketTimeoutMillis = 30000L
            Unit
        }

        26 -> {
            val config = p as LoggingConfig
            config.level = LogLevel.INFO
            Unit
        }

        // Every request built from these defaults sends a JSON Accept header and a fixed
        // User-Agent.
        27 -> {
            val builder = p as DefaultRequest.DefaultRequestBuilder
            builder.header(HttpHeaders.Accept, "application/json")
            builder.header(HttpHeaders.UserAgent, "FastSM-Android/0.2.1")
            Unit
        }

        // Strip trailing punctuation from a matched link
        28 -> (p as MatchResult).value.trimEnd('.', ',', ';', ':', '!', '?', ')', ']')

        else -> {
            // Any other index, including negatives, only ignores unknown keys. Unlike case 24,
            // explicitNulls keeps its default here.
            val builder = p as JsonBuilder
            builder.ignoreUnknownKeys = true
            Unit
        }
    }
}
