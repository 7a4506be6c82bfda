// Stand-in for a class of the shrunk media library.
package p;

public class t_2 {
    public t_2(s_2 builder) {}
}
