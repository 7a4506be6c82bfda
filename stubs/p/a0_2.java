// Stand-in for a class of the shrunk media library.
package p;

/** Video size: a width, b height, c pixel ratio. */
public class a0_2 {
    public int a, b;
    public float c = 1f;
    public a0_2(int width, int height, float ratio) { a = width; b = height; c = ratio; }
}
