// Stand-in for a class of the shrunk media library.
package y;

public class n_2 {}
