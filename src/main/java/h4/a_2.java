package h4;

// Function with no arguments
public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
    /**
     * Takes no arguments; the untyped result must be cast by callers.
     */
    Object invoke();
}
