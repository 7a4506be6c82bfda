// Stand-in for a class of the shrunk media library.
package y;

public class j_2 {
    public Object b;
}
