/*
 * Converts a request value into the form used for loading, with the constructor's kind picking one
 * fixed mapping for the whole instance. Each branch casts value to the type it expects, so a null
 * or wrong-typed value throws instead of returning null. Branches that cannot map a well-typed
 * value return null, except kind 4, which throws when the named resource is not found.
 */
package app.convert

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import files.UriChecks
import java.io.File
import java.nio.ByteBuffer
import request.RequestOptions
import wrapped.WrappedData

/**
 * Maps request data to the form used for loading. [kind] selects the mapping: byte arrays,
 * file [Uri]s, wrapped data, resource IDs, android.resource [Uri]s by name, or strings.
 */
class UriConverter(val kind: Int) {
    fun convert(value: Any?, options: RequestOptions): Any? {
        return when (kind) {
            // wrap shares the given array rather than copying it, so later writes to the array
            // show through the buffer.
            0 -> ByteBuffer.wrap(value as ByteArray)

            1 -> {
                val data = value as Uri

                // Reserved Uris skip the check and fall through to null. Otherwise a Uri qualifies
                // only when it has no scheme or a file scheme, an absolute path and at least one
                // path segment.
                if (!UriChecks.isReserved(data)) return if (
                    (data.scheme == null || data.scheme == "file")
                    && data.path.orEmpty().startsWith('/')
                    && data.pathSegments.firstOrNull() != null
                ) {
                    if (data.scheme == "file") {
                        data.path?.let { File(it) }
                    } else {
                        File(data.toString())
                    }
                } else {
                    null
                }
                return null
            }

            2 -> (value as WrappedData).value
            3 -> {
                // Support for resource IDs in 'android.resource://<package_name>/<res_id>' format.
                val context = options.context
                val resId = (value as Number).toInt()

                val resources = context.resources
                try {
                    // The lookup only tests that resId exists in this app's resources. A missing
                    // ID returns null here instead of building a Uri that could not load.
                    resources.getResourceEntryName(resId) ?: return null
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://${context.packageName}/$resId")
            }

            4 -> {
                // android.resource Uris naming a resource by type and name become ones with its ID.
                val data = value as Uri
                if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return null

                val authority = data.authority
                if (authority.isNullOrBlank() || data.pathSegments.size != 2) return null

                // The resources come from the package named by the authority, so the name resolves
                // against that app and not this one.
                val sourceResources = options.context.packageManager.getResourcesForApplication(authority.orEmpty())
                val type = data.pathSegments[0]
                val name = data.pathSegments[1]

                @SuppressLint("DiscouragedApi")
                val id = sourceResources.getIdentifier(name, type, authority.orEmpty())
                // getIdentifier returns 0 when no resource matches, and that case throws
                // IllegalStateException rather than returning null.
                check(id != 0) { "Invalid android.resource URI: $data" }

                Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://${authority.orEmpty()}/$id")
            }

            else -> Uri.parse(value as String)
        }
    }
}
