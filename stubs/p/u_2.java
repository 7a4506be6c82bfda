// Stand-in for a class of the shrunk media library.
package p;

/** Local configuration: a uri, b mime type. */
public class u_2 {
    public final android.net.Uri a;
    public final String b;
    public u_2(android.net.Uri uri, String mime, String drm, java.util.List<?> keys, R0.Y_2 tracks, long image) { a = uri; b = mime; }
}
