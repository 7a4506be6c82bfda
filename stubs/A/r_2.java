// Stand-in for a class of the shrunk media library.
package A;

public class r_2 implements Runnable {
    public r_2(y.n_2 listener, N.c_2 config, int kind) {}
    public void run() {}
}
