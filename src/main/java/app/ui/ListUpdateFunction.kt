/*
 * Dispatches two-argument function references by variant. Variant 0 passes a focus request to the
 * owner view. Variant 1 checks a move on a board and stores the answer in the receiver rules.
 * Every variant number above 1 renames entries in a list view model's uiState.
 */
package app.ui

import app.board.Board
import app.focus.FocusDirection
import app.geometry.Bounds
import app.list.ListViewModel
import app.rules.MoveRules
import kotlin.jvm.internal.FunctionReference

class ListUpdateFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val variant: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {

            0 -> {
                val direction = p1 as FocusDirection?
                val bounds = p2 as Bounds?
                OwnerView.requestOwnerFocus(this.receiver as OwnerView, direction, bounds)
            }

            1 -> {
                val board = p1 as Board
                val cell = (p2 as Number).toInt()
                val rules = this.receiver as MoveRules
                // A move needs a cell that is not blocked and is open; isBlocked is checked first,
                // so cellAt runs only for unblocked cells. The result is both stored in canMove
                // and returned.
                val allowed = (!board.isBlocked(cell)
                        && board.cellAt(cell).isOpen())
                rules.canMove = allowed
                allowed
            }

            else -> {
                val id = p1 as String
                val newName = p2 as String
                val viewModel = this.receiver as ListViewModel
                val uiState = viewModel.uiState
                val value = uiState.value
                val entries = uiState.value.entries
                // Each entry with a matching id is renamed and the others are kept as they are, so
                // an unknown id leaves the list contents unchanged.
                val updated = entries.map { entry ->
                    if (entry.id == id) entry.copy(name = newName) else entry
                }
                uiState.value = value.copy(entries = updated)
                Unit
            }
        }
    }
}
