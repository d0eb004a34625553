package app.template

import app.model.UniversalUser
import org.junit.Assert.assertEquals
import org.junit.Test

/** The display name as a template speaks it when emoji are removed from display names. */
class TemplateFormatterTest {
    @Test
    fun demojifiedDisplayNameDropsEmojiOfEveryPlane() {
        val config = TemplateConfig(CwMode.entries.first(), false, true, 3)
        val user = UniversalUser("1", "alice", "alice", displayName = "😀 Alice ❤️ :blobcat:")
        assertEquals("Alice", TemplateFormatter.formatAccount(emptyList(), user, config))
    }
}
