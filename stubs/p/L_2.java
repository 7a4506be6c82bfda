// Stand-in for a class of the shrunk media library.
package p;

public interface L_2 {}
