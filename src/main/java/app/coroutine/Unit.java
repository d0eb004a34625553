package app.coroutine;

// kotlin.Unit's single value under the name these files use
public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
