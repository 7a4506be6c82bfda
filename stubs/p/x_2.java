// Stand-in for a class of the shrunk media library.
package p;

/** Media item: a id, b local configuration. */
public class x_2 {
    public final String a;
    public final u_2 b;
    public x_2(String id, r_2 clip, u_2 local, t_2 live, A_2 meta, v_2 request) { a = id; b = local; }
}
