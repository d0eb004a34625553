package h4;

// Function with five arguments
public interface h_2 extends T3.e_2 {
    /**
     * All five arguments and the result are untyped Objects.
     */
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5);
}
