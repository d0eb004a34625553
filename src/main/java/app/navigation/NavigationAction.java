package app.navigation;

import D2.H_2;

import T3.y_2;

/**
 * Zero-argument action that pops the back stack or navigates to a route,
 * depending on {@code index}.
 */
public final class NavigationAction implements h4.a_2 {

    /** Navigation controller this action acts upon. */
    public final H_2 navigator;

    /** Selects which navigation the action performs. */
    public final int index;

    /**
     * Creates a navigation action.
     *
     * @param navigator navigation controller the action acts upon
     * @param index     selects which navigation the action performs
     */
    public NavigationAction(H_2 navigator, int index) {
        this.index = index;
        this.navigator = navigator;
    }

    @Override
    public Object invoke() {
        // Indices 0, 1, 2, 4, 9, 11, 12 and any unlisted index all call navigator.m(); 3, 5 and 10
        // all open compose.
        switch (index) {
            case 0: {
                navigator.m();
                return y_2.a;
            }
            case 1: {
                navigator.m();
                return y_2.a;
            }
            case 2: {
                navigator.m();
                return y_2.a;
            }
            case 3:
                // Every route call in this switch passes null and 6; changing one route's options
                // means breaking it out of that shared pattern.
                H_2.l(navigator, "compose", null, 6);
                return y_2.a;
            case 4: {
                navigator.m();
                return y_2.a;
            }
            case 5: {
                H_2.l(navigator, "compose", null, 6);
                return y_2.a;
            }
            case 6: {
                H_2.l(navigator, "add-account", null, 6);
                return y_2.a;
            }
            case 7: {
                H_2.l(navigator, "search", null, 6);
                return y_2.a;
            }
            case 8: {
                H_2.l(navigator, "settings", null, 6);
                return y_2.a;
            }
            case 9: {
                navigator.m();
                return y_2.a;
            }
            case 10:
                H_2.l(navigator, "compose", null, 6);
                return y_2.a;
            case 11: {
                navigator.m();
                return y_2.a;
            }
            case 12: {
                navigator.m();
                return y_2.a;
            }
            // Any index outside 0 to 12, negatives included, falls back to navigator.m() instead
            // of failing.
            default: {
                navigator.m();
                return y_2.a;
            }
        }
    }
}
