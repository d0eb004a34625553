package h4;

// Function with no arguments
public interface a_2 extends T3.e_2 {
    /**
     * Takes no arguments; the untyped result must be cast by callers.
     */
    Object invoke();
}
