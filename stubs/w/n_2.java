// Stand-in for a class of the shrunk media library.
package w;

/** Player builder: d media source, f load control; r once built. */
public class n_2 {
    public final android.content.Context a;
    public boolean r;
    public G.o_2 d, f;
    public n_2(android.content.Context context, O0.b_2 renderers) { a = context; }
}
