// Stand-in for a class of the shrunk media library.
package A;

public class l_2 {}
