/*
 * Tags range overlays; WalkRangeOverlay is built with its only constant.
 */
package app.maprange;

public enum RangeType {

    CAN_WALK_RANGE;

}
