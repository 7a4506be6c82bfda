// Stand-in for a class of the shrunk media library.
package p;

public class r_2 {
    public r_2(N.u_2 builder) {}
}
