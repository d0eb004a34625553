/*
 * Renders one of several small composable bodies, chosen by kind: a plain text label, a caption
 * for a media type, or a decrease or increase icon whose content description is built from the
 * label. Each instance is a two-argument composable function that takes a Composer and an Integer
 * of changed flags. Both fields are fixed at construction, and invoke reads them again on every
 * recomposition. The remove icon vector is built on first use and kept in a shared static slot, so
 * later instances reuse the same vector.
 */
package app.compose;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.VectorKt;
import graphics.Colors;
import graphics.SolidBrush;
import icons.RemoveIcon;
import kotlin.Unit;
import material.IconHost;
import material.Texts;
import vector.VectorIconBuilder;

import java.util.ArrayList;

/**
 * Composable body selected by kind, where 0 and 2 give the same text output, 1 maps a media type
 * to a caption, 3 gives a decrease icon and any other value gives an increase icon.
 */
public final class ActionLabelContent implements app.function.TwoArgFunction {
    /**
     * Selects the switch branch in invoke; it never changes after construction.
     */
    public final int kind;
    /**
     * Text shown by kinds 0 and 2, the media type tested by kind 1, and the suffix of the icon
     * description for the icon kinds.
     */
    public final String label;

    public ActionLabelContent(String label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    /**
     * Casts arg0 to Composer and arg1 to Number in every branch, so a caller must pass both in
     * that order; the result is always Unit.
     */
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Unit unit = Unit.INSTANCE;
        // Every branch returns early, drawing nothing, when the low two bits of changed equal 2
        // and the composer is skipping. In that case only skipToGroupEnd() runs.
        int changed = ((Number) arg1).intValue();
        switch (this.kind) {
            case 0:
                Composer labelComposer = (Composer) arg0;
                if ((changed & 3) == 2 && labelComposer.getSkipping()) {
                    labelComposer.skipToGroupEnd();
                    return unit;
                }
                Texts.Text(this.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, labelComposer, 0, 0, 131070);
                return unit;
            // Turns the label into a human-readable caption, using "Image" as the fallback.
            case 1:
                Composer mediaComposer = (Composer) arg0;
                if ((changed & 3) == 2 && mediaComposer.getSkipping()) {
                    mediaComposer.skipToGroupEnd();
                    return unit;
                }
                // The fallback covers a null label and any label not matched below, so for example
                // "photo" shows "Image".
                String caption = "Image";
                if (label != null) {
                    // Each hash comparison is confirmed with equals, so only an exact,
                    // case-sensitive match of "video", "audio" or "gifv" changes the caption.
                    int hashCode = label.hashCode();
                    if (hashCode != 3172658) {
                        if (hashCode != 93166550) {
                            if (hashCode == 112202875) {
                                if (label.equals("video")) {
                                    caption = "Video";
                                }
                            }
                        } else if (label.equals("audio")) {
                            caption = "Audio";
                        }
                    } else if (label.equals("gifv")) {
                        caption = "Animated image";
                    }
                }
                Texts.Text(caption, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, mediaComposer, 0, 0, 131070);
                return unit;
            case 2:
                Composer composer = (Composer) arg0;
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                Texts.Text(this.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                return unit;
            case 3:
                Composer decreaseComposer = (Composer) arg0;
                if ((changed & 3) == 2 && decreaseComposer.getSkipping()) {
                    decreaseComposer.skipToGroupEnd();
                    return unit;
                }
                // The remove icon is built once and then cached.
                ImageVector icon = RemoveIcon.cached;
                // The null check makes construction happen only while the slot is empty; after
                // that every decrease icon shares one vector.
                if (icon == null) {
                    VectorIconBuilder builder = new VectorIconBuilder("Filled.Remove", false);
                    int fillType = VectorKt.getDefaultFillType();
                    SolidBrush fill = new SolidBrush(Colors.iconFill);
                    ArrayList arrayList = new ArrayList(32);
                    // Traced on the 24-unit grid: start at (19,13), go left to x=5, up 2 to y=11,
                    // right 14 to x=19, then down 2 and close, giving a 14 by 2 bar from x 5 to 19
                    // and y 11 to 13.
                    arrayList.add(new PathNode.MoveTo(19.0f, 13.0f));
                    arrayList.add(new PathNode.HorizontalTo(5.0f));
                    arrayList.add(new PathNode.RelativeVerticalTo(-2.0f));
                    arrayList.add(new PathNode.RelativeHorizontalTo(14.0f));
                    arrayList.add(new PathNode.RelativeVerticalTo(2.0f));
                    arrayList.add(PathNode.Close.INSTANCE);
                    VectorIconBuilder.addPath(builder, arrayList, fill);
                    icon = builder.build();
                    RemoveIcon.cached = icon;
                }
                // String.concat throws NullPointerException on a null argument, so this kind and
                // the default kind need a non-null label, unlike kind 1.
                IconHost.icon(icon, "Decrease ".concat(label), null, 0L, decreaseComposer, 0, 12);
                return unit;
            // Any kind outside 0 to 3 reaches here, including negative values, and shows the
            // library Add icon.
            default:
                Composer increaseComposer = (Composer) arg0;
                if ((changed & 3) == 2 && increaseComposer.getSkipping()) {
                    increaseComposer.skipToGroupEnd();
                    return unit;
                }
                IconHost.icon(AddKt.getAdd(Icons.Filled.INSTANCE), "Increase ".concat(label), null, 0L, increaseComposer, 0, 12);
                return unit;
        }
    }
}
