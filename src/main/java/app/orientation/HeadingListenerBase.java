/*
 * Declares an empty interface with no methods in the orientation package.
 */
package app.orientation;

public interface HeadingListenerBase  {

}
