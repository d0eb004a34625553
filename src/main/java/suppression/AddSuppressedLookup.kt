/*
 * Looks up Throwable's public addSuppressed(Throwable) by reflection once; the result is null if
 * no such method is found.
 */
package suppression

import java.lang.reflect.Method

object AddSuppressedLookup {
	@JvmStatic
	val addSuppressedMethod: Method? =
		Throwable::class.java.methods.firstOrNull { method ->
			method.name == "addSuppressed" &&
			method.parameterTypes.singleOrNull() == Throwable::class.java
		}
}
