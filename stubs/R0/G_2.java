// Stand-in for a class of the shrunk media library.
package R0;

/** An immutable list. */
public class G_2 extends java.util.AbstractList<Object> {
    private final Object[] v;
    G_2(Object[] values) { v = values; }
    public static G_2 j(java.util.List<?> list) { return new Y_2(list.toArray()); }
    public Object get(int i) { return v[i]; }
    public int size() { return v.length; }
}
