package h4;

// Function with two arguments
public interface e_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Both arguments and the result are untyped; implementations cast them.
     */
    Object invoke(Object arg1, Object arg2);
}
