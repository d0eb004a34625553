/*
 * Kotlin's Function4 with every argument and result type fixed to Object.
 */
package app.function;

// Function with four arguments
public interface FourArgFunction extends kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
