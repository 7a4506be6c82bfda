// Stand-in for a class of the shrunk media library.
package x;

public class e_2 {
    public p.L_2 g;
    public A1.h_2 d;
}
