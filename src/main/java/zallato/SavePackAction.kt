/*
 * Stores the picked pack for one pack id, persisting the whole map before updating the in-memory
 * flow.
 */
package zallato

import app.feedback.FeedbackNotifier

class SavePackAction(private val feedback: FeedbackNotifier, private val packId: Long) : (String) -> Unit {
    override fun invoke(pack: String) {
        feedback.prefs.let { source ->
            val packs = source.packs.value.toMutableMap()
            packs[packId] = pack
            source.preferences.edit()
                .putStringSet("account_zallato", packs.map { "${it.key}=${it.value}" }.toSet())
                .apply()
            source.packs.value = packs
        }
    }
}
