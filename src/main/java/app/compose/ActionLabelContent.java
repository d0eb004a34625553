package app.compose;

import N.J1_2;
import N.q3_2;

import java.util.ArrayList;

/**
 * Shared two-argument composable body for several label and icon slots. kind picks the branch, and
 * every branch except kind 1 shows label directly or in a description.
 */
public final class ActionLabelContent implements h4.e_2 {
    public final int kind;
    public final String label;

    public ActionLabelContent(String str, int kind) {
        this.kind = kind;
        this.label = str;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        String str = this.label;
        T3.y_2 unit = T3.y_2.a;
        // Every branch returns early, drawing nothing, when the low two bits of changed equal 2
        // and A() is true. In that case only O() runs.
        int changed = ((Number) arg1).intValue();
        switch (this.kind) {
            case 0:
                R.p_2 labelComposer = (R.p_2) arg0;
                if ((changed & 3) == 2 && labelComposer.A()) {
                    labelComposer.O();
                    return unit;
                }
                q3_2.b(this.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, labelComposer, 0, 0, 131070);
                return unit;
            case 1:
                R.p_2 mediaComposer = (R.p_2) arg0;
                if ((changed & 3) == 2 && mediaComposer.A()) {
                    mediaComposer.O();
                    return unit;
                }
                // "Image" is the fallback for a null label and for any type other than video,
                // audio or gifv, so an unknown type still gets a caption.
                String str2 = "Image";
                if (str != null) {
                    // The hash match only narrows the candidates and equals() confirms the match.
                    // A different string with a colliding hash still falls through to "Image".
                    int hashCode = str.hashCode();
                    if (hashCode != 3172658) {
                        if (hashCode != 93166550) {
                            if (hashCode == 112202875) {
                                if (str.equals("video")) {
                                    str2 = "Video";
                                }
                            }
                        } else if (str.equals("audio")) {
                            str2 = "Audio";
                        }
                    } else if (str.equals("gifv")) {
                        str2 = "Animated image";
                    }
                }
                q3_2.b(str2, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, mediaComposer, 0, 0, 131070);
                return unit;
            case 2:
                R.p_2 composer = (R.p_2) arg0;
                if ((changed & 3) == 2 && composer.A()) {
                    composer.O();
                    return unit;
                }
                q3_2.b(this.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                return unit;
            case 3:
                R.p_2 composer2 = (R.p_2) arg0;
                if ((changed & 3) == 2 && composer2.A()) {
                    composer2.O();
                    return unit;
                }
                // The remove icon is built once and then cached.
                q0.e_2 icon = android.support.v4.media.session.b_2.b;
                if (icon == null) {
                    q0.d_2 builder = new q0.d_2("Filled.Remove", false);
                    int fillType = q0.y_2.a;
                    k0.Q_2 fill = new k0.Q_2(k0.u_2.b);
                    ArrayList arrayList = new ArrayList(32);
                    arrayList.add(new q0.l_2(19.0f, 13.0f));
                    arrayList.add(new q0.j_2(5.0f));
                    arrayList.add(new q0.r_2(-2.0f));
                    arrayList.add(new q0.o_2(14.0f));
                    arrayList.add(new q0.r_2(2.0f));
                    arrayList.add(q0.h_2.b);
                    q0.d_2.a(builder, arrayList, fill);
                    icon = builder.b();
                    android.support.v4.media.session.b_2.b = icon;
                }
                // concat throws NullPointerException on a null label, so this kind needs a
                // non-null label, unlike kind 1. For example, "volume" gives "Decrease volume".
                J1_2.a(icon, "Decrease ".concat(str), null, 0L, composer2, 0, 12);
                return unit;
            default:
                R.p_2 composer3 = (R.p_2) arg0;
                if ((changed & 3) == 2 && composer3.A()) {
                    composer3.O();
                    return unit;
                }
                // The label must be non-null here as well; "volume" gives "Increase volume".
                J1_2.a(H5.i_2.z(), "Increase ".concat(str), null, 0L, composer3, 0, 12);
                return unit;
        }
    }
}
