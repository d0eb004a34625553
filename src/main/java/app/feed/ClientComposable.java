/*
 * Renders one of two composable bodies chosen by variant at construction. Variant 0 draws a filter
 * dialog's apply button whose click action is remembered across recompositions, and variant 1
 * hosts a navigation graph for a controller and start route. Both bodies share the same seven
 * fields, whose meaning depends on variant, and each remembers a built object until an input the
 * composer tracks changes. invoke expects a Composer as its first argument and an int-valued
 * Number of change flags as its second.
 */
package app.feed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import app.material.TextButtonHost;
import kotlin.Unit;
import app.navigation.AppNavGraph;
import app.navigation.ViewModelProviderFactory;
import navhost.NavHosts;
import app.di.AppContainer;

public final class ClientComposable implements app.function.TwoArgFunction {
    /**
     * 0 selects the filter-button body in invoke. The six-argument navigation constructor sets 1,
     * and any value other than 0 takes the navigation body.
     */
    public final int variant;
    /**
     * Typed Object because each variant stores a different type here; invoke casts back per
     * variant, so a field holding the wrong type for its variant fails with ClassCastException.
     */
    public final Object navController;
    public final Object startRoute;
    public final Object viewModelFactory;
    public final app.function.OneArgFunction block;
    public final Object onBack;
    public final Object container;

    /**
     * Variant 1: each argument goes to the field its name matches, and the navigation body casts
     * them back to these same types.
     */
    public ClientComposable(NavHostController navController, String startRoute, ViewModelProviderFactory viewModelFactory, app.function.OneArgFunction block, app.function.OneArgFunction onBack, AppContainer container) {
        this.variant = 1;
        this.navController = navController;
        this.startRoute = startRoute;
        this.viewModelFactory = viewModelFactory;
        this.block = block;
        this.onBack = onBack;
        this.container = container;
    }

    /**
     * Field reuse for variant 0: navController holds queryState, startRoute holds hideBoostsState, viewModelFactory holds hideRepliesState,
     * onBack holds hideOwnState and container holds mediaOnlyState. The casts in invoke depend on this mapping.
     */
    public ClientComposable(app.function.OneArgFunction block, MutableState queryState, MutableState hideBoostsState, MutableState hideRepliesState, MutableState hideOwnState, MutableState mediaOnlyState) {
        this.variant = 0;
        this.block = block;
        this.navController = queryState;
        this.startRoute = hideBoostsState;
        this.viewModelFactory = hideRepliesState;
        this.onBack = hideOwnState;
        this.container = mediaOnlyState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // The body is skipped only when the two low bits of the change flags equal 2 and
                // the composer allows skipping. For example, flags 6 (binary 110) give 2 and may
                // skip, while 7 gives 3 and always draws.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Paired with composer.endReplaceGroup() below; the remembered action lives inside
                    // this group.
                    composer.startReplaceGroup(-1879435631);
                    boolean changed = composer.changed(this.block);
                    Object applyFilterAction = composer.rememberedValue();
                    // Only a change of block or an empty slot on first composition rebuilds the
                    // action. The five state fields are not compared, so a remembered action keeps
                    // the state objects it was built with.
                    if (changed || applyFilterAction == Composer.Companion.getEmpty()) {
                        applyFilterAction = new ApplyFilterAction(this.block, (MutableState) this.navController, (MutableState) this.startRoute, (MutableState) this.viewModelFactory, (MutableState) this.onBack, (MutableState) this.container);
                        composer.updateRememberedValue(applyFilterAction);
                    }
                    app.function.ZeroArgFunction onClick = (app.function.ZeroArgFunction) applyFilterAction;
                    composer.endReplaceGroup();
                    // The button's onClick is the remembered action, and its label is
                    // applyLabelLambda.
                    TextButtonHost.show(onClick, null, false, null, null, null, null, null, null, FilterDialogLambdas.applyLabelLambda, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(1550857994);
                    // Non-short-circuit | makes every changed and changedInstance call run on each
                    // pass. Each call reads and records its own slot, so skipping one would shift
                    // the slots that later calls and rememberedValue read.
                    boolean changed = composer.changedInstance((ViewModelProviderFactory) this.viewModelFactory) | composer.changedInstance((NavHostController) this.navController) | composer.changed(this.block) | composer.changed((app.function.OneArgFunction) this.onBack);
                    AppContainer session = (AppContainer) this.container;
                    // startRoute is left out because it is passed straight to navHost on every pass.
                    boolean invalid = changed | composer.changedInstance(session);
                    // The graph builder is remembered until one of its inputs changes
                    Object graphBuilder = composer.rememberedValue();
                    if (invalid || graphBuilder == Composer.Companion.getEmpty()) {
                        // Built from the same five values checked above, then used as the
                        // OneArgFunction graph builder passed to navHost.
                        graphBuilder = new AppNavGraph((ViewModelProviderFactory) this.viewModelFactory, (NavHostController) this.navController, this.block, (app.function.OneArgFunction) this.onBack, session);
                        composer.updateRememberedValue(graphBuilder);
                    }
                    app.function.OneArgFunction builder = (app.function.OneArgFunction) graphBuilder;
                    composer.endReplaceGroup();
                    String startRoute = (String) this.startRoute;
                    // Runs on every non-skipped pass, after the replace group closes, with the
                    // current start route and the remembered builder.
                    NavHosts.navHost((NavHostController) this.navController, startRoute, null, null, null, null, null, null, null, null, builder, composer, 0, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
