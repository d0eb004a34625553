package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base class for delegate properties that execute some
 * code when their value changes.
 */
abstract class ObservableProperty(private var value: Any?) : ReadWriteProperty<Any?, Any?> {
    /**
     * The callback which is called before value changes.
     */
    open fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean = true

    /**
     * The callback which is called after value changes.
     */
    abstract fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?)

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = value
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val oldValue = this.value
        // A false result from beforeChange vetoes the write: the stored value stays and
        // afterChange is never called.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        // Stored before afterChange runs, so reading the property inside the callback already
        // returns the new value.
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}
