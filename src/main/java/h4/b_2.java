package h4;

// Function type with no declared invoke
public interface b_2 extends kotlin.Function<Object> {
}
