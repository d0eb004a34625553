package h4;

// Function with one argument
public interface c_2 extends T3.e_2 {
    /**
     * Argument and result are untyped Objects; implementations cast them.
     */
    Object invoke(Object arg1);
}
