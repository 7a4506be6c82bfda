// Stand-in for a class of the shrunk media library.
package s;

public class n_2 {
    public static void g(boolean ok) { if (!ok) throw new IllegalStateException(); }
}
