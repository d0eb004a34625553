package h4;

// Function type with no declared invoke
public interface b_2 extends T3.e_2 {
}
