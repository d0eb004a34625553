package app.function;

// Function with no arguments
public interface ZeroArgFunction extends kotlin.jvm.functions.Function0<Object> {
    /**
     * Takes no arguments; the untyped result must be cast by callers.
     */
    Object invoke();
}
