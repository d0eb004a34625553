package common;

// kotlin.ResultKt.throwOnFailure in the static form the continuation classes call, and the
// "Filled.MoreVert" icon, built on first use by ComposeLambdas and kept here
public final class CommonKt {
    public static androidx.compose.ui.graphics.vector.ImageVector moreVertIcon;

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    private CommonKt() {
    }
}
