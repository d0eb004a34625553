package h4;

// Function type with no declared invoke
public interface d_2 extends kotlin.Function<Object> {
}
