package app.navigation;

import androidx.navigation.NavController;

import kotlin.Unit;

/**
 * Zero-argument action that pops the back stack or navigates to a route,
 * depending on {@code index}.
 */
public final class NavigationAction implements app.function.ZeroArgFunction {

    /** Navigation controller this action acts upon. */
    public final NavController navigator;

    /** Selects which navigation the action performs. */
    public final int index;

    /**
     * Creates a navigation action.
     *
     * @param navigator navigation controller the action acts upon
     * @param index     selects which navigation the action performs
     */
    public NavigationAction(NavController navigator, int index) {
        this.index = index;
        this.navigator = navigator;
    }

    @Override
    public Object invoke() {
        // Indices 0, 1, 2, 4, 9, 11, 12 and any unlisted index all call navigator.popBackStack(); 3, 5 and 10
        // all open compose.
        switch (index) {
            case 0: {
                navigator.popBackStack();
                return Unit.INSTANCE;
            }
            case 1: {
                navigator.popBackStack();
                return Unit.INSTANCE;
            }
            case 2: {
                navigator.popBackStack();
                return Unit.INSTANCE;
            }
            case 3:
                // Every route call in this switch passes no options; changing one route's options
                // means breaking it out of that shared pattern.
                navigator.navigate("compose", null, null);
                return Unit.INSTANCE;
            case 4: {
                navigator.popBackStack();
                return Unit.INSTANCE;
            }
            case 5: {
                navigator.navigate("compose", null, null);
                return Unit.INSTANCE;
            }
            case 6: {
                navigator.navigate("add-account", null, null);
                return Unit.INSTANCE;
            }
            case 7: {
                navigator.navigate("search", null, null);
                return Unit.INSTANCE;
            }
            case 8: {
                navigator.navigate("settings", null, null);
                return Unit.INSTANCE;
            }
            case 9: {
                navigator.popBackStack();
                return Unit.INSTANCE;
            }
            case 10:
                navigator.navigate("compose", null, null);
                return Unit.INSTANCE;
            case 11: {
                navigator.popBackStack();
                return Unit.INSTANCE;
            }
            case 12: {
                navigator.popBackStack();
                return Unit.INSTANCE;
            }
            // Any index outside 0 to 12, negatives included, falls back to navigator.popBackStack() instead
            // of failing.
            default: {
                navigator.popBackStack();
                return Unit.INSTANCE;
            }
        }
    }
}
