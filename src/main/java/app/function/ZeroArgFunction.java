package app.function;

// Function with no arguments: the project's h4 function type under the name these files use
public interface ZeroArgFunction extends h4.a_2 {
}
