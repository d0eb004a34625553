package app.function;

// Function with two arguments: the project's h4 function type under the name these files use
public interface TwoArgFunction extends h4.e_2 {
}
