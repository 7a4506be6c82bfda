// Stand-in for a class of the shrunk media library.
package p;

public class h_2 {}
