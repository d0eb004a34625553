package app.feed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import app.material.TextButtonHost;
import kotlin.Unit;
import app.navigation.AppNavGraph;
import app.navigation.ViewModelProviderFactory;
import navhost.AccountDetailKt;
import app.di.AppContainer;

/**
 * Two composables share this class: variant 0 shows a popup that submits a filter, and variant 1
 * hosts navigation. The fields mean different things in each variant.
 */
public final class ClientComposable implements app.function.TwoArgFunction {
    public final int variant;
    public final Object client;
    public final Object url;
    public final Object config;
    public final app.function.OneArgFunction block;
    public final Object onError;
    public final Object context;

    public ClientComposable(NavHostController client, String url, ViewModelProviderFactory config, app.function.OneArgFunction block, app.function.OneArgFunction onError, AppContainer context) {
        this.variant = 1;
        this.client = client;
        this.url = url;
        this.config = config;
        this.block = block;
        this.onError = onError;
        this.context = context;
    }

    /**
     * Field reuse for variant 0: client holds textValue, url holds optionA, config holds optionB,
     * onError holds optionC and context holds optionD. The casts in invoke depend on this mapping.
     */
    public ClientComposable(app.function.OneArgFunction block, MutableState textValue, MutableState optionA, MutableState optionB, MutableState optionC, MutableState optionD) {
        this.variant = 0;
        this.block = block;
        this.client = textValue;
        this.url = optionA;
        this.config = optionB;
        this.onError = optionC;
        this.context = optionD;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Paired with composer.endReplaceGroup() below; the remembered action lives inside
                    // this group.
                    composer.startReplaceGroup(-1879435631);
                    // Only a change in block replaces the remembered action. The same block with
                    // other state holders keeps the old action, which still reads its original
                    // states.
                    boolean changed = composer.changed(this.block);
                    Object submitRequestAction = composer.rememberedValue();
                    if (changed || submitRequestAction == Composer.Companion.getEmpty()) {
                        submitRequestAction = new SubmitRequestAction(this.block, (MutableState) this.client, (MutableState) this.url, (MutableState) this.config, (MutableState) this.onError, (MutableState) this.context);
                        composer.updateRememberedValue(submitRequestAction);
                    }
                    app.function.ZeroArgFunction onClick = (app.function.ZeroArgFunction) submitRequestAction;
                    composer.endReplaceGroup();
                    TextButtonHost.show(onClick, null, false, null, null, null, null, null, null, NavBarLambdas.navLambdaA, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(1550857994);
                    // The non-short-circuit | runs every check on every pass, even after an
                    // earlier one reports a change.
                    boolean changed = composer.changedInstance((ViewModelProviderFactory) this.config) | composer.changedInstance((NavHostController) this.client) | composer.changed(this.block) | composer.changed((app.function.OneArgFunction) this.onError);
                    AppContainer session = (AppContainer) this.context;
                    // url is left out because it is passed straight to navHost on every pass.
                    boolean invalid = changed | composer.changedInstance(session);
                    // The graph builder is remembered until one of its inputs changes
                    Object graphBuilder = composer.rememberedValue();
                    if (invalid || graphBuilder == Composer.Companion.getEmpty()) {
                        graphBuilder = new AppNavGraph((ViewModelProviderFactory) this.config, (NavHostController) this.client, this.block, (app.function.OneArgFunction) this.onError, session);
                        composer.updateRememberedValue(graphBuilder);
                    }
                    app.function.OneArgFunction builder = (app.function.OneArgFunction) graphBuilder;
                    // Closes the group opened above before navHost is called, so the host's own
                    // groups sit outside it.
                    composer.endReplaceGroup();
                    String startRoute = (String) this.url;
                    AccountDetailKt.navHost((NavHostController) this.client, startRoute, null, null, null, null, null, null, null, null, builder, composer, 0, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
