/*
 * Supplies nineteen stateless composable bodies, each a shared instance picked by an int variant,
 * that draw either a fixed text label or an icon. invoke receives the composer and the change
 * flags and switches on variant. Every case first checks whether the composer may skip; otherwise
 * it emits exactly one Texts.Text or IconHost.icon call. Variants 0 to 9 and 14 to 17 draw text,
 * while 10 to 13, 18 and any other value draw icons. The vertical-dots icon of variant 13 is built
 * from path commands on first use and cached in a shared field for later draws.
 */
package app.feed;

import kotlin.Unit;
import app.function.TwoArgFunction;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import common.CommonKt;
import graphics.Colors;
import graphics.SolidBrush;
import icons.RefreshIcon;
import layout.Sizes;
import material.IconHost;
import material.Texts;
import vector.VectorDefaults;
import vector.VectorIconBuilder;

public final class ComposeLambdas implements TwoArgFunction {
    /**
     * Each public instance below is created once in the static block with its own variant. invoke
     * reads nothing but variant, so two instances with equal variants would draw the same thing.
     */
    public static final ComposeLambdas addAccount;
    public static final ComposeLambdas addTimeline;
    public static final ComposeLambdas hashtag;
    public static final ComposeLambdas instance;
    public static final ComposeLambdas instanceMastodon;
    public static final ComposeLambdas handle;
    public static final ComposeLambdas filterTimeline;
    public static final ComposeLambdas searchText;
    public static final ComposeLambdas fastSm;
    public static final ComposeLambdas logOut;
    public static final ComposeLambdas closeIcon;
    public static final ComposeLambdas tryAgain;
    public static final ComposeLambdas refresh;
    public static final ComposeLambdas moreIcon;
    public static final ComposeLambdas filterTab;
    public static final ComposeLambdas search;
    public static final ComposeLambdas addTimelineButton;
    public static final ComposeLambdas settings;
    public static final ComposeLambdas composePost;
    /**
     * The only state invoke consults. Values 0 to 17 pick a specific case, and every other value
     * falls through to the compose-post edit icon.
     */
    public final int variant;

    /**
     * Public, so more instances can be made; one with a variant outside 0 to 17 renders exactly
     * like composePost.
     */
    public ComposeLambdas(int variant) {
        this.variant = variant;
    }

    static {
        // Variants are numbered in declaration order from 0 to 18, matching the case labels in
        // invoke. Renumbering one here without changing the switch would make that instance draw a
        // different label.
        addAccount = new ComposeLambdas(0);
        addTimeline = new ComposeLambdas(1);
        hashtag = new ComposeLambdas(2);
        instance = new ComposeLambdas(3);
        instanceMastodon = new ComposeLambdas(4);
        handle = new ComposeLambdas(5);
        filterTimeline = new ComposeLambdas(6);
        searchText = new ComposeLambdas(7);
        fastSm = new ComposeLambdas(8);
        logOut = new ComposeLambdas(9);
        closeIcon = new ComposeLambdas(10);
        tryAgain = new ComposeLambdas(11);
        refresh = new ComposeLambdas(12);
        moreIcon = new ComposeLambdas(13);
        filterTab = new ComposeLambdas(14);
        search = new ComposeLambdas(15);
        addTimelineButton = new ComposeLambdas(16);
        settings = new ComposeLambdas(17);
        composePost = new ComposeLambdas(18);
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Cast once before the switch because every case needs the composer, including the skip
        // path.
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                // Skip rule shared by all cases: the body is skipped only when the two low bits of
                // the flags equal 2 and the composer allows skipping. Flags 2 or 6 can skip; 0, 1,
                // 3 or 7 always draw.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // The text cases differ only in the string literal. Every other Text parameter
                    // gets the same fixed values, so all text labels here are styled alike.
                    Texts.Text("Add account", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 1:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Same string as variant 16. The two are separate instances, wrapped under
                    // different keys by TabLambdas and MenuLambdas.
                    Texts.Text("Add timeline", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 2:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Hashtag (no #)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 3:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Variants 3 and 4 are both instance prompts and differ only in the example
                    // host they name.
                    Texts.Text("Instance (e.g. fosstodon.org)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 4:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Instance (e.g. mastodon.social)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 5:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Handle (e.g. @alice)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 6:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Filter timeline", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 7:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Search text", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 8:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("FastSM", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 9:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Wrapped by logOutLambda in MenuLambdas. This is distinct from the
                    // ButtonLabels.LOG_OUT label that logOutLabelLambda wraps.
                    Texts.Text("Log out?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 10:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // The only icon case with no content description and with an explicit size of
                    // 16. The other icon cases pass null as the modifier and a text description.
                    IconHost.icon(CloseKt.getClose(Icons.Filled.INSTANCE), null, Sizes.size(Modifier.Companion, 16), 0L, composer, 432, 8);
                    break;
                }
            case 11:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Same refresh vector as variant 12. Only the content description differs, so
                    // accessibility services read the two differently.
                    IconHost.icon(RefreshIcon.get(), "Try again", null, 0L, composer, 48, 12);
                    break;
                }
            case 12:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    IconHost.icon(RefreshIcon.get(), "Refresh", null, 0L, composer, 48, 12);
                    break;
                }
            case 13:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // The "more" icon is built once and cached
                    ImageVector moreVertIcon = CommonKt.moreVertIcon;
                    // Null until the first variant-13 draw in this process builds the icon. Once
                    // the store below has run, later draws go straight to the icon call.
                    if (moreVertIcon == null) {
                        // The builder is named Filled.MoreVert, and the whole path is filled with
                        // one solid brush of Colors.iconFill.
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.MoreVert", false);
                        int fillType = VectorDefaults.fillType;
                        SolidBrush brush = new SolidBrush(Colors.iconFill);
                        PathBuilder path = new PathBuilder();
                        // Three closed subpaths, each made of four relative curves around a circle
                        // of radius 2. The first starts at (12,8) and passes (14,6), (12,4) and
                        // (10,6), so it is centred at (12,6). The next two start at (12,10) and
                        // (12,16), giving centres (12,12) and (12,18): a vertical column of three
                        // dots.
                        path.moveTo(12.0F, 8.0F);
                        path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
                        path.reflectiveCurveToRelative(-2.0F, 0.9F, -2.0F, 2.0F);
                        path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F);
                        path.close();
                        path.moveTo(12.0F, 10.0F);
                        path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                        path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F);
                        path.reflectiveCurveToRelative(2.0F, -0.9F, 2.0F, -2.0F);
                        path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
                        path.close();
                        path.moveTo(12.0F, 16.0F);
                        path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                        path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F);
                        path.reflectiveCurveToRelative(2.0F, -0.9F, 2.0F, -2.0F);
                        path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
                        path.close();
                        // All three subpaths go into one path with one brush, so the dots are
                        // drawn as a single filled shape.
                        VectorIconBuilder.addPath(builder, path.getNodes(), brush);
                        moreVertIcon = builder.build();
                        // Written back to the shared field so every later variant-13 draw takes
                        // the non-null branch.
                        CommonKt.moreVertIcon = moreVertIcon;
                    }
                    // Drawn with the content description More and no modifier.
                    IconHost.icon(moreVertIcon, "More", null, 0L, composer, 48, 12);
                    break;
                }
            case 14:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Filter this tab", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 15:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Search", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 16:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Add timeline", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            case 17:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Texts.Text("Settings", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    break;
                }
            // Covers composePost (18) and any variant outside 0 to 17. Unlike the other cases, it
            // breaks once, after the if/else.
            default:
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Edit pencil from the Material filled icons, with a content description and
                    // no size modifier.
                    IconHost.icon(EditKt.getEdit(Icons.Filled.INSTANCE), "Compose new post", null, 0L, composer, 48, 12);
                }
                break;
        }
        // Every path returns Unit, whether it drew or skipped.
        return Unit.INSTANCE;
    }
}
