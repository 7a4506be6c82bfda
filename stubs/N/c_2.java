// Stand-in for a class of the shrunk media library.
package N;

public class c_2 {}
