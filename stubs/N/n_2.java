// Stand-in for a class of the shrunk media library.
package N;

public class n_2 {
    public int a;
}
