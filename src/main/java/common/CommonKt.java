package common;

// kotlin.ResultKt.throwOnFailure in the static form the continuation classes call
public final class CommonKt {
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    private CommonKt() {
    }
}
