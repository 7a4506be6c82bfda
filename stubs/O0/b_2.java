// Stand-in for a class of the shrunk media library.
package O0;

public class b_2 {
    public int a;
    public boolean b;
    public b_2(android.content.Context context) {}
}
