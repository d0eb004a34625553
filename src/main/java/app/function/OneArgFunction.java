package app.function;

// Function with one argument
public interface OneArgFunction extends kotlin.jvm.functions.Function1<Object, Object> {
    /**
     * Argument and result are untyped Objects; implementations cast them.
     */
    Object invoke(Object arg1);
}
