package h4;

// Function type with no declared invoke
public interface i_2 extends kotlin.Function<Object> {
}
