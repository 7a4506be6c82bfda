// Stand-in for a class of the shrunk media library.
package R0;

public class Y_2 extends G_2 {
    public static final Y_2 l = new Y_2(new Object[0]);
    Y_2(Object[] values) { super(values); }
}
