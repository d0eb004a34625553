package app.store

import app.feedback.AccountDao2

/**
 * Copies the latest inputs into [owner]; when the registry or the key changed,
 * the old registration is dropped and the owner registers again.
 */
class StateUpdate(
    private val owner: State,
    private val source: Source,
    private val registry: Registry,
    private val key: String,
    private val value: Any?,
    private val arguments: Array<out Any?>,
) : () -> Unit {
    override fun invoke() {
        var rescope = false
        // Registry is compared by identity and key by equality; either change forces
        // re-registration.
        if (owner.registry !== registry) { owner.registry = registry; rescope = true }
        if (owner.key != key) { owner.key = key; rescope = true }
        owner.source = source
        owner.value = value
        owner.arguments = arguments
        // Inputs are copied first so register() sees them; nothing is re-registered until a handle
        // exists.
        owner.handle?.let { if (rescope) { (it as AccountDao2).unregister(); owner.handle = null; owner.register() } }
    }
}
