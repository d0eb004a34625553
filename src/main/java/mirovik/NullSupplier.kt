/*
 * A function object that returns null on every call, with one shared instance.
 */
package mirovik

class NullSupplier : () -> Any? {
	
	override fun invoke(): Any? {
		return null
	}
	
	companion object {
		val instance: NullSupplier = NullSupplier()
	}
	
}
