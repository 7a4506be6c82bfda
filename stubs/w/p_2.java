// Stand-in for a class of the shrunk media library.
package w;

public interface p_2 {}
