// Stand-in for a class of the shrunk media library.
package G;

public class o_2 {
    public final int a;
    public final Object b;
    public o_2(int kind, Object value) { a = kind; b = value; }
}
