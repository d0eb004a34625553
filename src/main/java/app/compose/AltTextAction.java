/*
 * Draws one of two composable pieces for an attached media item, chosen by kind. Kind 0 draws a
 * close icon whose content description names the file, and any other kind draws an "Alt text for"
 * label with the filename. Both read the filename from the captured media on each call.
 */
package app.compose;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import material.IconHost;
import material.Texts;

public final class AltTextAction implements app.function.TwoArgFunction {
    /**
     * Read on every invoke; it must be non-null, because both branches call getFilename on it.
     */
    public final AttachedMedia media;
    public final int kind;

    public AltTextAction(AttachedMedia attachedMedia, int kind) {
        this.kind = kind;
        this.media = attachedMedia;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Unit unit = Unit.INSTANCE;
        int changed = ((Number) arg1).intValue();
        switch (this.kind) {
            case 0:
                Composer removeComposer = (Composer) arg0;
                if ((changed & 3) == 2 && removeComposer.getSkipping()) {
                    removeComposer.skipToGroupEnd();
                    return unit;
                }
                // String concatenation turns a null filename into the text "null" instead of
                // throwing, so the result is then "Remove null".
                IconHost.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Remove " + this.media.getFilename(), null, 0L, removeComposer, 0, 12);
                return unit;
            // Every kind other than 0 takes this branch, including negative values.
            default:
                Composer composer = (Composer) arg0;
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                Texts.Text("Alt text for " + this.media.getFilename(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                return unit;
        }
    }
}
