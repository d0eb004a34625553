/*
 * Copies touch position, progress and swipe edge out of a platform BackEvent into fields at
 * construction, and adds a readable toString.
 */
package activity.back

import android.window.BackEvent

class BackEventCompat(event: BackEvent) {
    val touchX: Float = event.touchX
    val touchY: Float = event.touchY
    val progress: Float = event.progress
    val swipeEdge: Int = event.swipeEdge

    override fun toString(): String = "BackEventCompat{touchX=$touchX, touchY=$touchY, " +
            "progress=$progress, swipeEdge=$swipeEdge}"
}
