package app.compose;

import N.J1_2;
import N.q3_2;

/**
 * Kind 0 draws the remove icon labelled "Remove <filename>"; any other kind shows the alt-text
 * caption.
 */
public final class AltTextAction implements h4.e_2 {
    public final AttachedMedia action;
    public final int kind;

    public AltTextAction(AttachedMedia attachedMedia, int kind) {
        this.kind = kind;
        this.action = attachedMedia;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        T3.y_2 unit = T3.y_2.a;
        int changed = ((Number) arg1).intValue();
        switch (this.kind) {
            case 0:
                R.p_2 removeComposer = (R.p_2) arg0;
                if ((changed & 3) == 2 && removeComposer.A()) {
                    removeComposer.O();
                    return unit;
                }
                // String + turns a null filename into "null" instead of throwing, so "a.png" gives
                // "Remove a.png".
                J1_2.a(android.support.v4.media.session.b_2.t0(), "Remove " + this.action.filename, null, 0L, removeComposer, 0, 12);
                return unit;
            default:
                R.p_2 composer = (R.p_2) arg0;
                if ((changed & 3) == 2 && composer.A()) {
                    composer.O();
                    return unit;
                }
                q3_2.b(androidx.room.g_2.B("Alt text for ", this.action.filename), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                return unit;
        }
    }
}
