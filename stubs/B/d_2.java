// Stand-in for a class of the shrunk media library.
package B;

public class d_2 {
    public final android.content.Context a;
    public final i0.e_2 b;
    public d_2(android.content.Context context, i0.e_2 http) { a = context; b = http; }
}
