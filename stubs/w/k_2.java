// Stand-in for a class of the shrunk media library.
package w;

/** Load control: b min, c max buffer, d for playback, e after rebuffer (ms). */
public class k_2 {
    public final K.e_2 a;
    public final int b, c, d, e;
    public k_2(K.e_2 alloc, int min, int max, int play, int rebuffer) { a = alloc; b = min; c = max; d = play; e = rebuffer; }
    public static void a(int v1, String n1, String n2, int v2) {
        if (v1 < v2) throw new IllegalArgumentException(n1 + " cannot be less than " + n2);
    }
}
