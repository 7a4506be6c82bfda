// Stand-in for a class of the shrunk media library.
package p;

/** Player error; h is the error code. */
public class F {
    public final int h;
    public F(int code) { h = code; }
}
