// Stand-in for a class of the shrunk media library.
package w;

public class N_2 {
    public x.e_2 c;
}
