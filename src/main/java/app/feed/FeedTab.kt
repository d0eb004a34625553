package app.feed

import androidx.compose.runtime.MutableState

/** The kinds of timeline the add-timeline dialog offers, in the order SourceResolver reads their ordinals. */
enum class FeedTab(val label: String) {
    HOME("Home"),
    LOCAL("Local"),
    BOOKMARKS("Bookmarks"),
    FEDERATED("Federated"),
    LIST("List"),
    HASHTAG("Hashtag"),
    INSTANCE("Instance timeline"),
    REMOTE_USER("Remote user"),
}

/** A kind's radio row (variant 0) or radio button (1): selects the kind and clears the error. */
class FeedTabSelect(
    private val tab: FeedTab,
    private val kindState: MutableState<FeedTab>,
    private val errorState: MutableState<String?>,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        kindState.value = tab
        errorState.value = null
    }
}

/** A dialog field's edit: FieldChangeHandler stores the text in [state] and clears [errorState]. */
@Suppress("UNCHECKED_CAST")
fun FieldChange(state: MutableState<String>, errorState: MutableState<String?>, label: Int) =
    FieldChangeHandler(state as MutableState<Any?>, errorState as MutableState<Any?>, label)

/** The dialog fields' labels (TabLambdas). */
object FeedTabsLambdas {
    @JvmField val hashtagLabel = TabLambdas.hashtagLambda
    @JvmField val instanceLabel = TabLambdas.mastodonLambda
    @JvmField val instanceAddressLabel = TabLambdas.instanceLambda
    @JvmField val handleLabel = TabLambdas.handleLambda
}
