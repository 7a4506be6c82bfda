// Stand-in for a class of the shrunk media library.
package G;

public class q_2 {
    public final B.d_2 a;
    public final N.n_2 b;
    public q_2(B.d_2 data, N.n_2 extractors) { a = data; b = extractors; }
}
