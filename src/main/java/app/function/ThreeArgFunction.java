package app.function;

// Function with three arguments: the project's h4 function type under the name these files use
public interface ThreeArgFunction extends h4.f_2 {
}
