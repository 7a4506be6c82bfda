// Stand-in for a class of the shrunk media library.
package s;

/** Listener set: a adds, e publishes an event to every listener on the main looper. */
public class m_2 {
    private final java.util.List<Object> all = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    public void a(Object listener) { all.add(listener); }
    public void e(int code, l_2 event) {
        Runnable r = () -> { for (Object o : all) event.a(o); };
        if (main.getLooper().isCurrentThread()) r.run(); else main.post(r);
    }
}
