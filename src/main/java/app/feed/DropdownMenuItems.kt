/*
 * Emits one dropdown menu item for each entry of an enum, showing a text lambda built from that
 * entry and a click handler that records the choice in selectedState. The composer is the second
 * argument and the change flags are the third. The three labels run the same loop with different
 * group keys and pass their label on to MenuOptionText and MenuOptionSelect. Only label 0 also
 * rebuilds the click handler when the selectedState instance changes.
 */
package app.feed

import kotlin.enums.EnumEntries
import app.function.ThreeArgFunction
import app.function.ZeroArgFunction
import app.lambda.ComposableLambdaFactory
import app.material.DropdownMenuItemHost
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Every entry in items is cast to MenuOption while iterating, and the first argument of invoke is
 * never read.
 */
class DropdownMenuItems(val items: EnumEntries<*>, val selectedState: MutableState<Any?>, val label: Int) : ThreeArgFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (label) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Masking with 0x11 keeps bits 0 and 4, and the loop is skipped only when the
                // result is exactly 16 and the composer can skip; for example flags 0x10 on a
                // skipping composer skip, while 0x11 always runs the loop.
                if ((changed and 0x11) != 16 || !composer.isSkipping()) {
                    val iterator = items.listIterator(0)
                    while (iterator.hasNext()) {
                        val item = iterator.next() as MenuOption
                        val text = ComposableLambdaFactory.create(1425232533, MenuOptionText(item, 0), composer)
                        // Each item opens a replace group with the same key, so the remembered
                        // handlers are matched to items by their position in the loop.
                        composer.startReplaceGroup(1804011573)
                        val itemChanged = composer.changed(item)
                        val selectedState = this.selectedState
                        // Both checks always run, so either a different item or a new
                        // selectedState instance builds a fresh handler.
                        val anyChanged = itemChanged or composer.changed(selectedState)
                        var onClick = composer.rememberedValue()
                        if (anyChanged || onClick === Composer.Empty) {
                            onClick = MenuOptionSelect(item, selectedState, 0)
                            composer.updateRememberedValue(onClick)
                        }
                        val click = onClick as ZeroArgFunction
                        composer.end(false)
                        // Each item is drawn with its text lambda and remembered click, and the
                        // same handler object is reused across recompositions until its inputs
                        // change.
                        DropdownMenuItemHost.render(text, click, null, null, null, false, null, null, null, composer, 6)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) != 16 || !composer.isSkipping()) {
                    val iterator = items.listIterator(0)
                    while (iterator.hasNext()) {
                        val item2 = iterator.next() as MenuOption
                        val text2 = ComposableLambdaFactory.create(1464882662, MenuOptionText(item2, 1), composer)
                        composer.startReplaceGroup(-2041085322)
                        val itemChanged = composer.changed(item2)
                        var onClick = composer.rememberedValue()
                        // Only the item is compared here, so a new selectedState instance keeps
                        // the handler built with the earlier state until the item itself changes.
                        if (itemChanged || onClick === Composer.Empty) {
                            onClick = MenuOptionSelect(item2, this.selectedState, 1)
                            composer.updateRememberedValue(onClick)
                        }
                        val click = onClick as ZeroArgFunction
                        composer.end(false)
                        DropdownMenuItemHost.render(text2, click, null, null, null, false, null, null, null, composer, 6)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) != 16 || !composer.isSkipping()) {
                    val iterator = items.listIterator(0)
                    while (iterator.hasNext()) {
                        val item3 = iterator.next() as MenuOption
                        val text3 = ComposableLambdaFactory.create(1639826699, MenuOptionText(item3, 2), composer)
                        composer.startReplaceGroup(771110493)
                        val itemChanged = composer.changed(item3)
                        var onClick = composer.rememberedValue()
                        if (itemChanged || onClick === Composer.Empty) {
                            // As in label 1, the handler captures selectedState but is rebuilt
                            // only when the item changes.
                            onClick = MenuOptionSelect(item3, this.selectedState, 2)
                            composer.updateRememberedValue(onClick)
                        }
                        val click = onClick as ZeroArgFunction
                        composer.end(false)
                        DropdownMenuItemHost.render(text3, click, null, null, null, false, null, null, null, composer, 6)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
