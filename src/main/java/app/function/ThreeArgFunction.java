/*
 * Lets implementing classes act as Kotlin three-argument functions over Object values.
 */
package app.function;

// Function with three arguments
public interface ThreeArgFunction extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    Object invoke(Object arg1, Object arg2, Object arg3);
}
