package h4;

// Function with four arguments
public interface g_2 extends kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
    /**
     * All four arguments and the result are untyped Objects.
     */
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
