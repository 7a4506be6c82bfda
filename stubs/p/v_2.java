// Stand-in for a class of the shrunk media library.
package p;

public class v_2 {
    public static final v_2 a = new v_2();
}
