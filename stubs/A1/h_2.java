// Stand-in for a class of the shrunk media library.
package A1;

public class h_2 {
    public Object a, b, d, e, f;
    public static Object b(p.L_2 player, R0.G_2 queue, G.C_2 first, p.O_2 period) { return null; }
    public void d(Object timeline) {}
}
