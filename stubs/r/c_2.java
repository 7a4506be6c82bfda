// Stand-in for a class of the shrunk media library.
package r;

public class c_2 {}
