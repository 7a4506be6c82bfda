// Stand-in for a class of the shrunk media library.
package s;

public class A_2 {
    public static final int a = android.os.Build.VERSION.SDK_INT;
}
