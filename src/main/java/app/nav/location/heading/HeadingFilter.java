/*
 * Turns successive location samples into one heading; reset discards the accumulated history.
 */
package app.nav.location.heading;

interface HeadingFilter {
    float filter(LocationData tmpDataObj);
    void reset();
}
