/*
 * Holds a value computed once from a no-argument function, with an unset marker object in value
 * until then. getValue may run the function on several threads at once, but a compare-and-set lets
 * only the first result be stored, and every caller then sees that stored value.
 */
package app.coroutine;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

/**
 * Represents a value which is being lazily initialized.
 */
public final class LazyImpl implements Lazy, Serializable {

    public static final AtomicReferenceFieldUpdater valueUpdater =
            AtomicReferenceFieldUpdater.newUpdater(LazyImpl.class, Object.class, "value");

    public volatile Function0 initializer;

    // Looked up by name through valueUpdater.
    public volatile Object value;

    @Override
    public boolean isInitialized() {
        return value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object value = this.value;
        if (value != UNINITIALIZED_VALUE.INSTANCE)
            return value;
        Function0 initializerValue = this.initializer;
        if (initializerValue != null) {
            Object newValue = initializerValue.invoke();
            while (true) {
                // Only the thread that swaps the marker for its result clears initializer and
                // returns its own value; a thread that loses the race discards its result and
                // returns the stored one.
                if (valueUpdater.compareAndSet(
                        this, UNINITIALIZED_VALUE.INSTANCE, newValue)) {
                    initializer = null;
                    return newValue;
                }
                if (valueUpdater.get(this) != UNINITIALIZED_VALUE.INSTANCE) break;
            }
        }
        return this.value;
    }


    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
