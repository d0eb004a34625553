/*
 * Routes one-argument function references to UI handlers, chosen by variant. The owner-view
 * variants register pending callbacks and move focus. One variant handles hardware keys for a text
 * field, two handle focus entering and leaving an embedded Android view, and the rest update or
 * launch tasks on list, detail and editor view models. Each variant casts the receiver and the
 * argument to the types it needs, so a wrong pairing throws ClassCastException. Action variants
 * return Unit, while focus moves and key handling return a Boolean and the interop focus variants
 * return a FocusResult.
 */
package app.ui

import android.graphics.Rect
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.detail.CategoryTask
import app.detail.DetailViewModel
import app.detail.ItemTask
import app.detail.ToggleTask
import app.edit.CommitTextCommand
import app.editor.EditorTask
import app.editor.EditorViewModel
import app.editor.LoadTask
import app.focus.FocusDirection
import app.focus.FocusInterop
import app.focus.FocusResult
import app.graphics.RectConversions
import app.input.KeyEvents
import app.input.KeyInput
import app.interop.InteropFocus
import app.interop.InteropViewHolder
import app.keytype.KeyTypes
import app.list.ListViewModel
import app.list.SearchTask
import app.model.Category
import app.model.Item
import app.model.ViewMode
import app.node.NodeOwners
import app.range.TextRanges
import app.selection.PreparedSelection
import app.text.CommandAction
import app.text.KeyInputHandler
import java.time.Instant
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class EventHandlerFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val variant: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (variant) {

            0 -> {
                val callback = p1 as () -> Unit
                val view = this.receiver as OwnerView
                val vector = view.pendingCallbacks
                // Adding only when absent means registering the same callback twice queues it
                // once.
                if (!vector.contains(callback)) {
                    vector.add(callback)
                }
                Unit
            }

            1 -> {
                var moved = false
                val position = (p1 as FocusDirection).value
                val view = this.receiver as OwnerView
                val isEnter = FocusDirection.isSame(position, 7)
                // Positions 7 and 8 skip the Android focus search and report that focus did not
                // move.
                if (!isEnter && !FocusDirection.isSame(position, 8)) {
                    // Any other position must map to an Android direction; one that cannot map
                    // throws IllegalStateException.
                    val direction = FocusInterop.toAndroidDirection(position)
                        ?: error("Invalid focus direction")
                    val bounds = view.currentFocusRect()
                    val focusRect: Rect? = if (bounds != null) RectConversions.toAndroidRect(bounds) else null
                    val focusFinder = FocusFinder.getInstance()

                    // With no known focused bounds, the search starts from the view that currently
                    // holds Android focus; otherwise it starts from the focused rectangle,
                    // converted to an Android Rect.
                    val next = if (focusRect == null) {
                        focusFinder.findNextFocus(
                            view,
                            view.findFocus(),
                            direction
                        )
                    } else {
                        focusFinder.findNextFocusFromRect(view, focusRect, direction)
                    }

                    if (next != null) {
                        // The result tells whether the found view accepted focus, not just whether
                        // one was found.
                        moved = FocusInterop.requestInteropFocus(next, direction, focusRect)
                    }
                }
                moved
            }

            2 -> {
                val nativeEvent = (p1 as KeyInput).nativeEvent
                val handler = this.receiver as KeyInputHandler
                val action = nativeEvent.action
                // Stays true unless a commit is blocked by a field that is not editable.
                var applied = true
                val commit: CommitTextCommand?
                if (action == KeyEvent.ACTION_DOWN && !Character.isISOControl(nativeEvent.unicodeChar)) {
                    val combiner = handler.deadKeyCombiner
                    val unicodeChar = nativeEvent.unicodeChar
                    var codePoint: Int?

                    // The top bit marks a dead key; it is kept until the next key combines with it
                    if ((0x80000000.toInt() and unicodeChar) != 0) {
                        // Nothing is committed for the dead key itself; its masked value waits in
                        // the combiner.
                        combiner.pendingDeadChar = unicodeChar and 0x7fffffff
                        codePoint = null
                    } else {
                        val deadChar = combiner.pendingDeadChar
                        if (deadChar != null) {
                            // A pending dead key is used up by this key press, whether or not the
                            // two combine.
                            combiner.pendingDeadChar = null
                            val combined = KeyCharacterMap.getDeadChar(deadChar, unicodeChar)
                            codePoint = combined
                            // getDeadChar returns 0 when the pair has no combined form; the plain
                            // character is then committed alone and the dead key is dropped.
                            if (combined == 0) {
                                codePoint = null
                            }
                            if (codePoint == null) {
                                codePoint = unicodeChar
                            }
                        } else {
                            codePoint = unicodeChar
                        }
                    }

                    commit = if (codePoint != null) {
                        // appendCodePoint writes a surrogate pair for code points above U+FFFF, so
                        // the text may be two UTF-16 units long.
                        val text = StringBuilder().appendCodePoint(codePoint).toString()
                        CommitTextCommand(text, 1)
                    } else {
                        null
                    }
                } else {
                    commit = null
                }

                val selectionState = handler.selectionState
                val editable = handler.editable
                var consumed = false
                if (commit != null) {
                    if (editable) {
                        handler.applyCommands(listOf(commit))
                        // The cached offset is cleared once the text has changed, so it is not
                        // reused against the new text.
                        selectionState.cachedOffset = null
                    } else {
                        // When the field is not editable, the text is left untouched and the key
                        // is reported as not consumed.
                        applied = false
                    }
                    consumed = applied
                } else if (KeyTypes.isSame(KeyEvents.typeOf(nativeEvent), 2)) {
                    val command = handler.keyMapping.commandFor(nativeEvent)
                    if (command != 0) {
                        // Whether the command changes the text, which needs an editable field
                        val editing = when (command) {
                            in 1..17,
                            in 26..43 -> false

                            in 18..25,
                            in 44..48 -> true

                            else -> throw NullPointerException()
                        }
                        // Commands that do not edit run on any field; those in 18 to 25 and 44 to
                        // 48 run only when the field is editable, otherwise the key is left
                        // unconsumed.
                        if (!editing || editable) {
                            // CommandAction receives this flag, which starts as true, and its
                            // final value becomes the return value.
                            val result = Ref.BooleanRef()
                            result.element = true
                            val commandAction = CommandAction(command, handler, result)
                            val layoutResult = handler.state.layoutResult()
                            val value = handler.value
                            val offsetMapping = handler.offsetMapping
                            // The command runs on a PreparedSelection built from the current
                            // value, the offset mapping, the layout and the selection state, and
                            // the outcome is then compared with the value.
                            val prepared = PreparedSelection(value, offsetMapping, layoutResult, selectionState)
                            commandAction.invoke(prepared)
                            // onValueChange fires only when the selection or the text actually
                            // differs, so a command that leaves both unchanged emits nothing.
                            if (!TextRanges.isSame(prepared.selection, value.selection) || prepared.text != value.text) {
                                val selection = prepared.selection
                                val newValue = value.copy(text = prepared.text, selection = selection)
                                handler.onValueChange.invoke(newValue)
                            }
                            val undoTracker = handler.undoTracker
                            if (undoTracker != null) {
                                // Each command that runs forces the next undo snapshot, whether or
                                // not it changed the value.
                                undoTracker.forceSnapshot = true
                            }
                            consumed = result.element
                        }
                    }
                }
                consumed
            }

            3 -> {
                val position = (p1 as FocusDirection).value
                val holder = this.receiver as InteropViewHolder
                val focusOwner = InteropFocus.viewOf(holder)
                // If the embedded view already has focus, or has a focused descendant, nothing
                // more is done.
                if (focusOwner.isFocused || focusOwner.hasFocus()) {
                    FocusResult.Default
                } else {
                    // Otherwise the focused rectangle is taken from the owner's focus owner
                    // relative to the host view, and the embedded view is asked to take focus from
                    // that direction; if it refuses, the result is Cancel.
                    val ownerFocus = (NodeOwners.requireOwner(holder) as OwnerView).focusOwner
                    val hostView = NodeOwners.requireOwner(holder) as View
                    val dir = FocusInterop.toAndroidDirection(position)
                    val focusRect = InteropFocus.focusedRect(ownerFocus, hostView, focusOwner)
                    if (FocusInterop.requestInteropFocus(
                            focusOwner,
                            dir,
                            focusRect
                        )
                    ) {
                        FocusResult.Default
                    } else {
                        FocusResult.Cancel
                    }
                }
            }

            4 -> {
                val position = (p1 as FocusDirection).value
                val holder = this.receiver as InteropViewHolder

                val focusOwner = InteropFocus.viewOf(holder)
                // When the embedded view holds no focus, there is nothing to move out of.
                if (!focusOwner.hasFocus()) {
                    FocusResult.Default
                } else {

                    val ownerFocus = (NodeOwners.requireOwner(holder) as OwnerView).focusOwner

                    val hostView = NodeOwners.requireOwner(holder) as View

                    // A plain View has no children to search, so focus goes straight back to the
                    // host view; if the host refuses, this throws IllegalStateException.
                    if (focusOwner !is ViewGroup) {
                        if (!hostView.requestFocus()) {
                            error("host view did not take focus")
                        }
                        FocusResult.Default
                    } else {

                        val focusRect = InteropFocus.focusedRect(ownerFocus, hostView, focusOwner)
                        val direction = FocusInterop.toAndroidDirection(position)
                        // A direction that cannot be mapped falls back to FOCUS_DOWN for the
                        // search.
                        val searchDirection = direction ?: View.FOCUS_DOWN

                        val focusFinder = FocusFinder.getInstance()
                        // The search starts from the last focused child when one is recorded, and
                        // otherwise from the focused rectangle.
                        val lastFocused = holder.lastFocusedChild
                        val view: View? = if (lastFocused != null) {
                            focusFinder.findNextFocus(
                                hostView as ViewGroup,
                                lastFocused,
                                searchDirection
                            )
                        } else {
                            focusFinder.findNextFocusFromRect(
                                hostView as ViewGroup,
                                focusRect,
                                searchDirection
                            )
                        }

                        // If the search finds nothing, or finds a view outside the embedded view,
                        // focus leaves it: the host view takes focus and the result is Default.
                        if (view == null || !InteropFocus.containsDescendant(
                                focusOwner,
                                view
                            )
                        ) {
                            if (!hostView.requestFocus()) {
                                error("host view did not take focus")
                            }
                            FocusResult.Default
                        } else {
                            // A target that is still inside the embedded view gets focus directly,
                            // and the result is Cancel.
                            view.requestFocus(searchDirection, focusRect)
                            FocusResult.Cancel
                        }
                    }
                }
            }

            5 -> {
                val id = p1 as String
                val viewModel = this.receiver as ListViewModel
                val uiState = viewModel.uiState
                val value = uiState.value
                val entries = uiState.value.entries
                // Every entry with the given id is removed; an unknown id leaves the list
                // unchanged, but the state is still reassigned.
                val remaining = entries.filter { it.id != id }
                uiState.value = value.copy(entries = remaining)
                Unit
            }

            6 -> {
                val instant = p1 as Instant
                val viewModel = this.receiver as ListViewModel
                viewModel.selectInstant(instant)
                Unit
            }

            7 -> {
                val mode = p1 as ViewMode
                val viewModel = this.receiver as ListViewModel
                val uiState = viewModel.uiState
                // Only viewMode changes; all other fields come from the current value.
                uiState.value = uiState.value.copy(viewMode = mode)
                Unit
            }

            8 -> {
                val title = p1 as String
                val viewModel = this.receiver as ListViewModel
                val uiState = viewModel.uiState
                uiState.value = uiState.value.copy(title = title)
                Unit
            }

            9 -> {
                val query = p1 as String
                val viewModel = this.receiver as ListViewModel
                val searchJob = viewModel.searchJob
                // Any running search is cancelled before the new query is handled, whether or not
                // the new query is blank.
                if (searchJob != null) {
                    searchJob.cancel(null)
                }
                val blank = query.isBlank()
                val uiState = viewModel.uiState
                // A blank query, including one that is only whitespace, clears the results and
                // launches nothing.
                if (blank) {
                    uiState.value = uiState.value.copy(
                        query = query,
                        results = emptyList(),
                        isSearching = false
                    )
                } else {
                    uiState.value = uiState.value.copy(
                        query = query,
                        isSearching = true
                    )
                    // The new job is stored so that the next query can cancel it.
                    viewModel.searchJob = viewModel.viewModelScope.launch(
                        block = SearchTask(viewModel, query, null)
                    )
                }
                Unit
            }

            10 -> {
                val id = (p1 as Number).toLong()
                val viewModel = this.receiver as DetailViewModel
                val current = viewModel.currentId.value
                // The store is written only when the id differs from the current one, so selecting
                // the item already shown does nothing.
                if (current == null || id != current) {
                    viewModel.store.selectedId.set(id)
                }
                Unit
            }

            11 -> {
                val category = p1 as Category
                val viewModel = this.receiver as DetailViewModel
                // A category without filter support, or no current id, launches nothing.
                if (category.supportsFilters()) {
                    val current = viewModel.currentId.value
                    if (current != null) {
                        viewModel.viewModelScope.launch(
                            block = CategoryTask(viewModel, current, category, null)
                        )
                    }
                }
                Unit
            }

            12 -> {
                val item = p1 as Item
                val viewModel = this.receiver as DetailViewModel
                // ToggleTask gets 1 here and 0 in variant 13; otherwise the two variants match.
                viewModel.runOnItem(item, ToggleTask(1, null, viewModel))
                Unit
            }

            13 -> {
                val item = p1 as Item
                val viewModel = this.receiver as DetailViewModel
                viewModel.runOnItem(item, ToggleTask(0, null, viewModel))
                Unit
            }

            14 -> {
                val item = p1 as Item
                val viewModel = this.receiver as DetailViewModel
                viewModel.runOnItem(item, ItemTask(viewModel, null, 0))
                Unit
            }

            15 -> {
                val item = p1 as Item
                (this.receiver as DetailViewModel).open(item)
                Unit
            }

            16 -> {
                val item = p1 as Item
                (this.receiver as DetailViewModel).edit(item)
                Unit
            }

            17 -> {
                val item = p1 as Item
                (this.receiver as DetailViewModel).remove(item)
                Unit
            }

            // Variants 18 to 23 repeat the bodies of variants 12 to 17, in the same order.
            18 -> {
                val item = p1 as Item
                val viewModel = this.receiver as DetailViewModel
                viewModel.runOnItem(item, ToggleTask(1, null, viewModel))
                Unit
            }

            19 -> {
                val item = p1 as Item
                val viewModel = this.receiver as DetailViewModel
                viewModel.runOnItem(item, ToggleTask(0, null, viewModel))
                Unit
            }

            20 -> {
                val item = p1 as Item
                val viewModel = this.receiver as DetailViewModel
                viewModel.runOnItem(item, ItemTask(viewModel, null, 0))
                Unit
            }

            21 -> {
                val item = p1 as Item
                (this.receiver as DetailViewModel).open(item)
                Unit
            }

            22 -> {
                val item = p1 as Item
                (this.receiver as DetailViewModel).edit(item)
                Unit
            }

            23 -> {
                val item = p1 as Item
                (this.receiver as DetailViewModel).remove(item)
                Unit
            }

            24 -> {
                val text = p1 as String
                (this.receiver as EditorViewModel).updateText(text)
                Unit
            }

            // Same call as in variant 24.
            25 -> {
                val text = p1 as String
                (this.receiver as EditorViewModel).updateText(text)
                Unit
            }

            26 -> {
                val item = p1 as Item
                val viewModel = this.receiver as EditorViewModel
                // EditorTask gets 1 here and 0 in variant 27.
                viewModel.runOnItem(item, EditorTask(viewModel, null, 1))
                Unit
            }

            27 -> {
                val item = p1 as Item
                val viewModel = this.receiver as EditorViewModel
                viewModel.runOnItem(item, EditorTask(viewModel, null, 0))
                Unit
            }

            28 -> {
                val item = p1 as Item
                val viewModel = this.receiver as EditorViewModel
                viewModel.runOnItem(item, ItemTask(viewModel, null, 1))
                Unit
            }

            else -> {
                // Every variant number above 28 lands here and launches a load for the item; the
                // launched job is not kept.
                val item = p1 as Item
                val viewModel = this.receiver as EditorViewModel
                viewModel.viewModelScope.launch(
                    block = LoadTask(viewModel, item, null)
                )
                Unit
            }
        }
    }
}
