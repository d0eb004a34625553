package app.function;

// Function with two arguments
public interface TwoArgFunction extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Both arguments and the result are untyped; implementations cast them.
     */
    Object invoke(Object arg1, Object arg2);
}
