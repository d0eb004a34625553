package h4;

// Function with three arguments
public interface f_2 extends T3.e_2 {
    /**
     * All three arguments and the result are untyped Objects.
     */
    Object invoke(Object arg1, Object arg2, Object arg3);
}
