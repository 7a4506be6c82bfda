// Stand-in for a class of the shrunk media library.
package p;

public class A_2 {
    public static final A_2 B = new A_2();
}
