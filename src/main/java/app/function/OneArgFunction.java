package app.function;

// Function with one argument: the project's h4 function type under the name these files use
public interface OneArgFunction extends h4.c_2 {
}
