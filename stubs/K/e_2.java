// Stand-in for a class of the shrunk media library.
package K;

public class e_2 {}
