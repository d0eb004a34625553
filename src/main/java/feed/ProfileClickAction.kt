package feed

/** The profile label's accessibility click: opens the profile and reports the action handled. */
class ProfileClickAction(private val onOpen: () -> Unit, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        onOpen()
        return true
    }
}
