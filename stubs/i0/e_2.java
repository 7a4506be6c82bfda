// Stand-in for a class of the shrunk media library.
package i0;

/** HTTP data source factory: l user agent, h connect and i read timeout (ms). */
public class e_2 {
    public String l;
    public boolean j;
    public int h = 8000, i = 8000;
    public e_2(int kind) {}
}
