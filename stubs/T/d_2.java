// Stand-in for a class of the shrunk media library.
package T;

/** Base player: b sets the media item, a seeks to ms in item index. */
public abstract class d_2 {
    public abstract void b(p.x_2 item);
    public abstract void a(int index, long ms);
}
