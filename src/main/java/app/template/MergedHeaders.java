package app.template;

import io.ktor.client.plugins.cache.HttpCacheKt;
import io.ktor.http.content.OutgoingContent;

import kotlin.jvm.functions.Function1;

/** Ktor HttpCache's merged header lookup (internal to ktor-client-core), for one header. */
public final class MergedHeaders {
    public static String lookup(OutgoingContent content, Function1 headerExtractor, Function1 allHeadersExtractor, String header) {
        return (String) HttpCacheKt.mergedHeadersLookup(content, headerExtractor, allHeadersExtractor).invoke(header);
    }
}
