// Stand-in for a class of the shrunk media library.
package y;

public class D_2 {
    public static final Object j0 = new Object();
    public static int l0;
    public static java.util.concurrent.ExecutorService k0;
}
