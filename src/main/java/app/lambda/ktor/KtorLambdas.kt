package app.lambda.ktor

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import okhttp3.Call

// Ktor's own small lambdas that DispatchLambda kinds 15-20 hold, as the library's public members do them.

object ClientLambdas {
    /** The client's job ended with a failure: its engine stops too. */
    fun stopEngineOnFailure(client: HttpClient, cause: Throwable?) {
        if (cause != null) client.engine.cancel()
    }
}

object ConfigLambdas {
    /** Installs [plugin] with its default configuration into [client]. */
    @Suppress("UNCHECKED_CAST")
    fun installPlugin(plugin: HttpClientPlugin<*, *>, client: HttpClient) {
        val typedPlugin = plugin as HttpClientPlugin<Any, Any>
        typedPlugin.install(typedPlugin.prepare {}, client)
    }
}

object EngineFactoryLambdas {
    /** A client made from an engine factory closes that engine when it ends. */
    fun closeEngine(engine: HttpClientEngine, cause: Throwable?) = engine.close()
}

object EngineLambdas {
    /** The request's coroutine ended: the OkHttp call is cancelled. */
    fun cancelCall(call: Call, cause: Throwable?) = call.cancel()
}

object CodecLambdas {
    /** Appends [byte] percent-encoded ("%2F"). */
    fun percentEncode(builder: StringBuilder, byte: Byte): StringBuilder =
        builder.append('%').append("%02X".format(byte.toInt() and 0xff))
}

object PingPongLambdas {
    /** The ping-pong loop's channel closed: its job is cancelled. */
    fun cancelJob(job: Job, cause: Throwable?) = job.cancel()
}
