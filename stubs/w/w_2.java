// Stand-in for a class of the shrunk media library.
package w;

public class w_2 implements s.l_2 {
    private final boolean on;
    public w_2(boolean on) { this.on = on; }
    public void a(Object listener) { ((p.J_2) listener).onSkipSilenceEnabledChanged(on); }
}
