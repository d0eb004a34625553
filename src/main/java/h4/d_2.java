package h4;

// Function type with no declared invoke
public interface d_2 extends T3.e_2 {
}
