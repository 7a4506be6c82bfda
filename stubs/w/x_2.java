// Stand-in for a class of the shrunk media library.
package w;

public class x_2 {
    public A_2 a;
}
