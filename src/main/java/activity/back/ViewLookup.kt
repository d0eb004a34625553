/*
 * Holds three lookups as function values. They return the back-callback holder tagged on a view
 * (null if missing or of another type), whether uiMode's night bits mean night, and the parent
 * when that parent is a View.
 */
package activity.back

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View

internal object ViewLookup {
    val FIND_BACK_EVENT_TAG: (View) -> BackCallbackHolder? = { view ->
        view.getTag(R.id.on_back_pressed_dispatcher_owner) as? BackCallbackHolder
    }
    val IS_DARK_MODE: (Resources) -> Boolean = { resources ->
        val mode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        mode == Configuration.UI_MODE_NIGHT_YES
    }
    val PARENT_VIEW: (View) -> View? = { view ->
        view.parent as? View
    }
}
