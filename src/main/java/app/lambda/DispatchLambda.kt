/*
 * Runs one of twenty-three single-argument bodies, chosen by caseIndex, over a value captured at
 * construction, so each instance acts as a closure. The bodies cover building serial descriptors,
 * rendering collection or type text, and UI actions on a captured view model, media player,
 * context or stream listener. Others forward Ktor engine and client cleanup to helper objects, and
 * any other index reads valueAt on the captured IndexLookup with p as the index. Each body casts
 * captured and p to the types it needs, so a mismatched pair fails with ClassCastException when
 * invoked, not when built.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import android.content.Context
import android.net.Uri
import android.view.ViewGroup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import app.browser.openLink
import app.compose.ComposeViewModel
import app.compose.AttachedMedia
import app.compose.DisposableController
import app.effect.DisposeLambda
import app.feed.PagedResult
import app.feed.StatusPageState
import app.feed.TimelineViewModel
import app.feed.prefs
import app.feed.store
import app.model.TimelineType
import app.model.UniversalStatus
import app.network.StreamListener
import app.ui.IndexLookup

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import app.lambda.ktor.EngineFactoryLambdas
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.HttpClientPlugin
import app.lambda.ktor.CodecLambdas
import app.lambda.ktor.PingPongLambdas
import app.lambda.ktor.ClientLambdas
import app.lambda.ktor.ConfigLambdas
import app.lambda.ktor.EngineLambdas

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.coroutines.Job
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer

import okhttp3.Call

/**
 * Merged single-argument lambdas; [caseIndex] selects the body and [captured]
 * holds the value the selected body closes over.
 */
class DispatchLambda(
    val caseIndex: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    /**
     * Bodies run for their effect return Unit; the rest return text, a view, a new state or a
     * helper's result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // Describes a polymorphic value as a type name string plus a contextual value slot named
        // after the base class. For example, base class Shape gives
        // kotlinx.serialization.Polymorphic<Shape>, and a null simpleName prints as null.
        0 -> {
            val builder = p as ClassSerialDescriptorBuilder
            builder.element("type", String.serializer().descriptor)
            builder.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + (captured as PolymorphicSerializer<*>).baseClass.simpleName + ">",
                    SerialKind.CONTEXTUAL,
                    *arrayOf<SerialDescriptor>()
                )
            )
            Unit
        }

        // Renders one descriptor element as its name and serial name, so an element id of type
        // String gives id: kotlin.String. The index must be within the element count.
        1 -> {
            val index = p as Int
            val descriptor = captured as SerialDescriptorImpl
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }

        // Only checks that captured is an ObjectSerializer; p is ignored and nothing is built.
        2 -> {
            captured as ObjectSerializer<*>
            Unit
        }

        // Same rendering as case 1, here for a plugin-generated descriptor.
        3 -> {
            val index = p as Int
            val descriptor = captured as PluginGeneratedSerialDescriptor
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }

        // Declares first, second and third elements, in that order, from the three component
        // serializers.
        4 -> {
            val builder = p as ClassSerialDescriptorBuilder
            val tripleSerializer = captured as TripleSerializer<*, *, *>
            builder.element("first", tripleSerializer.firstSerializer.descriptor)
            builder.element("second", tripleSerializer.secondSerializer.descriptor)
            builder.element("third", tripleSerializer.thirdSerializer.descriptor)
            Unit
        }

        // A collection that contains itself prints as (this Collection), so rendering it cannot
        // recurse without end.
        5 -> {
            if (p === captured as AbstractCollection<*>) "(this Collection)" else p.toString()
        }

        // Renders an entry as key=value, such as 1=a. For the same reason as case 5, the map
        // itself prints as (this Map) on either side.
        6 -> {
            val entry = p as Map.Entry<*, *>
            val map = captured as AbstractMap<*, *>
            val key = entry.key
            val value = entry.value
            val keyText = if (key === map) "(this Map)" else key.toString()
            val valueText = if (value === map) "(this Map)" else value.toString()
            keyText + '=' + valueText
        }

        // Tells accessibility services which upload is in progress, e.g. Uploading photo.jpg.
        7 -> {
            val semantics = p as SemanticsPropertyReceiver
            semantics.contentDescription = "Uploading " + (captured as AttachedMedia).filename
            Unit
        }

        // Ignores p and submits the captured compose view model.
        8 -> {
            (captured as ComposeViewModel).submit()
            Unit
        }

        // Ignores p and returns a new DisposeLambda with case 10 over the captured controller.
        9 -> DisposeLambda(10, captured as DisposableController)

        10 -> {
            val specKey = (p as TimelineType).key
            val viewModel = captured as TimelineViewModel
            val repository = viewModel.feedback
            val store = repository.store
            // Toggle the spec in the muted set, then persist and publish the new set
            val mutedSet = store.mutedSpecs
            val current = mutedSet.value
            // Example: with {a} stored, key a gives {} and key b gives {a, b}. The preference
            // write comes first; apply queues the disk write and does not wait before the
            // in-memory value is published.
            val newSet = if (current.contains(specKey)) current - specKey else current + specKey
            store.prefs.edit().putStringSet("muted_specs", newSet).apply()
            mutedSet.value = newSet
            Unit
        }

        11 -> {
            val old = p as StatusPageState
            val result = captured as PagedResult
            // Old statuses come first, so when a page repeats an id, the copy already shown is
            // kept. For example, old ids 1,2 and page ids 2,3 give 1,2,3.
            val merged = old.statuses + result.items
            // Keep only the first status for each id
            val seen = HashSet<String>()
            val deduped = ArrayList<UniversalStatus>()
            for (candidate in merged) {
                val candidateStatus = candidate as UniversalStatus
                if (seen.add(candidateStatus.id)) deduped.add(candidateStatus)
            }
            // A short page (result.exhausted) ends loading older.
            old.copy(
                statuses = deduped,
                loadingMore = false,
                exhausted = result.exhausted
            )
        }

        // Builds a view for the captured ExoPlayer with playback controls enabled; p supplies the
        // Context.
        12 -> {
            val view = PlayerView(p as Context)
            view.setPlayer(captured as ExoPlayer)
            view.setUseController(true)
            // The player fills its container.
            view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            view
        }

        // runCatching drops any exception from parsing or opening, so a bad link does nothing and
        // the result is discarded.
        13 -> {
            val context = captured as Context
            val url = p as String
            runCatching { openLink(context, Uri.parse(url)) }
            Unit
        }

        // Ignores p and marks the captured listener as failed.
        14 -> {
            (captured as StreamListener).failed = true
            Unit
        }

        // Cases 15 to 20 cast captured and p to the helper's parameter types and return its
        // result. In cases 15, 17, 18 and 20, p is a Throwable passed along to the helper.
        15 -> ClientLambdas.stopEngineOnFailure(captured as HttpClient, p as Throwable)

        16 -> ConfigLambdas.installPlugin(captured as HttpClientPlugin<*, *>, p as HttpClient)

        17 -> EngineFactoryLambdas.closeEngine(captured as HttpClientEngine, p as Throwable)

        18 -> EngineLambdas.cancelCall(captured as Call, p as Throwable)

        19 -> CodecLambdas.percentEncode(captured as StringBuilder, p as Byte)

        20 -> PingPongLambdas.cancelJob(captured as Job, p as Throwable)

        // Renders a type projection the way Kotlin source writes it. A null variance means a star
        // projection, and in or out goes before the type, so an OUT projection of kotlin.String
        // gives out kotlin.String. Types backed by TypeReference go through typeReferenceString.
        // captured is only cast, not read.
        21 -> {
            val projection = p as KTypeProjection
            captured as TypeReference
            val variance = projection.variance
            if (variance == null) "*" else {
                val type = projection.type
                val typeText = (type as? TypeReference)?.let { typeReferenceString(it, true) } ?: type.toString()
                when (variance) {
                    KVariance.INVARIANT -> typeText
                    KVariance.IN -> "in $typeText"
                    KVariance.OUT -> "out $typeText"
                }
            }
        }

        else -> (captured as IndexLookup).valueAt(p as Int)
    }
}
