// Stand-in for a class of the shrunk media library.
package s;

/** An event: a(listener) calls it. */
public interface l_2 {
    void a(Object listener);
}
