// Stand-in for a class of the shrunk media library.
package G;

public class C_2 {}
