// Stand-in for a class of the shrunk media library.
package R0;

public interface D_2 {
    Y_2 g();
}
