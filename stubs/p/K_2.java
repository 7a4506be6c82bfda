// Stand-in for a class of the shrunk media library.
package p;

public class K_2 {}
