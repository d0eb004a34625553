package h4;

// Function with two arguments
public interface e_2 extends T3.e_2 {
    /**
     * Both arguments and the result are untyped; implementations cast them.
     */
    Object invoke(Object arg1, Object arg2);
}
