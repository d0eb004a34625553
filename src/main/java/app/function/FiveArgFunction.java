/*
 * Fixes Kotlin's Function5 to all-Object types, so Java classes implement one untyped invoke
 * method.
 */
package app.function;

// Function with five arguments
public interface FiveArgFunction extends kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5);
}
