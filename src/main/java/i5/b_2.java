/*
 * Empty subclass of h5.e_2 that adds no members of its own.
 */
package i5;

public class b_2 extends h5.e_2 {
}
