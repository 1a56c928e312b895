/*
 * Declares an empty abstract class with no members.
 */
package g.b;

public abstract class b1 {
}
