package com.sysazo.components.routesearch.guidance;

/**
 * Presents information about regulation related information.
 */
@SuppressWarnings("unused")
public class RegulationInfo {

    /**
     * Top-level regulation codes skip 11 to 13, so those values resolve to UNKNOWN (15). As in the
     * cause category enum, OTHER is 14 and UNKNOWN is 15, not 255.
     */
    public enum RegulationType {
        /** Invalid. */
        NONE(0),
        /** Road closed. */
        ROAD_CLOSED(1),
        /** Turn restricted. */
        TURN_LR(2),
        /** Maximum speed. */
        SPEED(3),
        /** Lane regulation (including traffic restrictions). */
        LANE(4),
        /** Regulation of the direction of travel. */
        ONE_SIDE(5),
        /** Chain regulation. */
        CHAIN(6),
        /** On-ramp regulation. */
        ON_RAMP(7),
        /** Road Closed (specific vehicles). */
        ROAD_CLOSED_LARGE_CAR(8),
        /** Move. */
        MOVE(9),
        /** Out Ramp. */
        OFF_RAMP(10),
        /** Other. */
        OTHER(14),
        /** Unknown. */
        UNKNOWN(15);

        /**
         * Declared final here, unlike the codes in GuidanceInfo, so a constant's code cannot
         * change after construction.
         */
        private final int code;

        RegulationType(int code) {
            this.code = code;
        }
    }

    /**
     * Resolves the regulation type code by linear search. Code 0 gives NONE, and 11, 12, 13 or
     * anything outside 0 to 15 gives UNKNOWN.
     */
    public RegulationInfo(int category) {
        // The UNKNOWN default keeps the result defined when no constant matches.
        RegulationType regulationType = RegulationType.UNKNOWN;
        for (RegulationType r : RegulationType.values()) {
            if (r.code == category) {
                regulationType = r;
                break;
            }
        }
        this.regulationType = regulationType;
    }

    private final RegulationType regulationType;

    public RegulationType getRegulationType() {
        return regulationType;
    }

    public static class TurnRestriction extends RegulationInfo {

        /**
         * Turn restriction codes end with UNKNOWN at 5, not 255, so 255 here is simply an
         * unmatched value that still resolves to UNKNOWN.
         */
        public enum TurnType {
            /**
             * Invalid.
             */
            NONE(0),
            /** No right turn. */
            NO_RIGHT_TURN(1),
            /** No left turn. */
            NO_LEFT_TURN(2),
            /** No straight. */
            NO_STRAIGHT(3),
            /** No Left Right turn. */
            NO_LR_TURN(4),
            /** Unknown. */
            UNKNOWN(5);

            private final int code;

            TurnType(int code) {
                this.code = code;
            }
        }

        /**
         * Both an explicit 5 and any code above 5 end as UNKNOWN, so the two cannot be told apart
         * after lookup.
         */
        public TurnRestriction(int category, int turnType) {
            super(category);
            TurnType type = TurnType.UNKNOWN;
            for (TurnType t : TurnType.values()) {
                if (t.code == turnType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final TurnType type;

        public TurnType getTurnType() {
            return type;
        }
    }

    public static class SpeedRegulation extends RegulationInfo {

        /**
         * The code is an index, not a speed. Codes 1 to 13 step by 10 km from 10 to 130, code 14
         * is SPEED_SLOW_DOWN, and code 15 is SPEED_140. For example, code 6 means 60 km, and code
         * 15 means 140 km, not 150.
         */
        public enum SpeedType {
            /** Invalid. */
            NONE(0),
            /** 10km maximum speed. */
            SPEED_10(1),
            /** 20km maximum speed. */
            SPEED_20(2),
            /** 30km maximum speed. */
            SPEED_30(3),
            /** 40km maximum speed. */
            SPEED_40(4),
            /** 50km maximum speed. */
            SPEED_50(5),
            /** 60km maximum speed. */
            SPEED_60(6),
            /** 70km maximum speed. */
            SPEED_70(7),
            /** 80km maximum speed. */
            SPEED_80(8),
            /** 90km maximum speed. */
            SPEED_90(9),
            /** 100km maximum speed. */
            SPEED_100(10),
            /** 110km maximum speed. */
            SPEED_110(11),
            /** 120km maximum speed. */
            SPEED_120(12),
            /** 130km maximum speed. */
            SPEED_130(13),
            /** Slow down. */
            SPEED_SLOW_DOWN(14),
            /** 140km maximum speed. */
            SPEED_140(15),
            /** Unknown. */
            UNKNOWN(255);

            private final int code;

            SpeedType(int code) {
                this.code = code;
            }
        }

        /**
         * Resolves the speed code. Speed in km cannot be derived as code times 10 beyond code 13,
         * because SPEED_SLOW_DOWN sits at 14.
         */
        public SpeedRegulation(int category, int speedType) {
            super(category);
            SpeedType type = SpeedType.UNKNOWN;
            for (SpeedType t : SpeedType.values()) {
                if (t.code == speedType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final SpeedType type;

        public SpeedType getSpeedType() {
            return type;
        }
    }

    public static class ChainRegulation extends RegulationInfo {

        /**
         * Codes 1 to 3 cover tire chains and 4 to 6 cover nail type snow tires, each in the order
         * carry, need, equip.
         */
        public enum ChainType {
            /** Invalid. */
            NONE(0),
            /** I have to carry a tire chain. */
            CARRYING_CHAIN(1),
            /** Need tire chains. */
            NEED_CHAIN(2),
            /** Have to equip the tire chains. */
            EQUIPPING_CHAIN(3),
            /** I have to carry a nail type snow tire. */
            CARRYING_CLEAT(4),
            /** Need nail type snow tires. */
            NEED_CLEAT(5),
            /** Nail type snow tires must be attached. */
            EQUIPPING_CLEAT(6),
            /** Unknown. */
            UNKNOWN(255);

            private final int code;

            ChainType(int code) {
                this.code = code;
            }
        }

        /**
         * Resolves the chain type code; values outside 0 to 6 and 255 become UNKNOWN.
         */
        public ChainRegulation(int category, int chainType) {
            super(category);
            ChainType type = ChainType.UNKNOWN;
            for (ChainType t : ChainType.values()) {
                if (t.code == chainType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final ChainType type;

        public ChainType getChainType() {
            return type;
        }
    }

    public static class EntryRegulation extends RegulationInfo {

        /**
         * The fallback constant is spelled UNKOWN, and callers must use that spelling.
         */
        public enum EntryType {
            /** Invalid. */
            NONE(0),
            /** can't enter. */
            NO_ENTRY(1),
            /** Road closure in winter season. */
            WINTER_ROAD_CLOSED(2),
            /** Unknown. */
            UNKOWN(255);

            private final int code;

            EntryType(int code) {
                this.code = code;
            }
        }

        /**
         * Resolves the entry type code; any code other than 0, 1 or 2 ends as UNKOWN.
         */
        public EntryRegulation(int category, int entryType) {
            super(category);

            EntryType type = EntryType.UNKOWN;
            for (EntryType t : EntryType.values()) {
                if (t.code == entryType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final EntryType type;

        public EntryType getEntryType() {
            return type;
        }
    }

    public static class EntranceRegulation extends RegulationInfo {

        /**
         * Entrance codes: 0 gives NONE, 1 gives closed, 2 gives limited, and everything else gives
         * UNKNOWN.
         */
        public enum EntranceType {
            /** Invalid. */
            NONE(0),
            /** Entrance closed. */
            ENTRANCE_CLOSED(1),
            /** Entrance limit. */
            ENTRANCE_LIMIT(2),
            /** Unknown. */
            UNKNOWN(255);

            private final int code;

            EntranceType(int code) {
                this.code = code;
            }
        }

        /**
         * Resolves the entrance type code with UNKNOWN as the fallback.
         */
        public EntranceRegulation(int category, int entranceType) {
            super(category);
            EntranceType type = EntranceType.UNKNOWN;
            for (EntranceType t : EntranceType.values()) {
                if (t.code == entranceType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final EntranceType type;

        public EntranceType getEntranceType() {
            return type;
        }
    }

    public static class LaneDirection extends RegulationInfo {

        /**
         * Lane direction codes are contiguous from 0 to 3, with UNKNOWN at 255.
         */
        public enum LaneDirectionType {
            /** Invalid. */
            NONE(0),
            /** Alternating one-side traffic. */
            ONE_SIDE_ALTERNATE(1),
            /** The direction is designated in one direction. */
            ONE_SIDE(2),
            /** Face-to-face (two-way) traffic. */
            FACE_TO_FACE(3),
            /** Unknown. */
            UNKNOWN(255);

            private final int code;

            LaneDirectionType(int code) {
                this.code = code;
            }
        }

        /**
         * Resolves the lane direction code; unmatched values become UNKNOWN.
         */
        public LaneDirection(int category, int laneDirectionType) {
            super(category);
            LaneDirectionType type = LaneDirectionType.UNKNOWN;
            for (LaneDirectionType t : LaneDirectionType.values()) {
                if (t.code == laneDirectionType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final LaneDirectionType type;

        public LaneDirectionType getLaneDirectionType() {
            return type;
        }
    }

    public static class LaneCount extends RegulationInfo {

        /**
         * Codes 1 to 8 equal the lane count itself, so code 3 means three lanes. Codes 9 and 10
         * are positions, not counts, so the code can be read as a number only up to 8.
         */
        public enum LaneCountType {
            /** Invalid. */
            NONE(0),
            /** One lane. */
            ONE_LANE(1),
            /** Two lanes. */
            TWO_LANE(2),
            /** Three lanes. */
            THREE_LANE(3),
            /** Four lanes. */
            FOUR_LANE(4),
            /** Five lanes. */
            FIVE_LANE(5),
            /** Six-lane. */
            SIX_LANE(6),
            /** Seven lanes. */
            SEVEN_LANE(7),
            /** Eight lanes. */
            EIGHT_LANE(8),
            /** Shoulder nearest. */
            SHOULDER_NEAR(9),
            /** Center nearest. */
            CENTER_NEAR(10),
            /** Unknown. */
            UNKNOWN(255);

            private final int code;

            LaneCountType(int code) {
                this.code = code;
            }
        }

        /**
         * Resolves the lane count code; unmatched values become UNKNOWN.
         */
        public LaneCount(int category, int laneCountType) {
            super(category);
            LaneCountType type = LaneCountType.UNKNOWN;
            for (LaneCountType t : LaneCountType.values()) {
                if (t.code == laneCountType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final LaneCountType type;

        public LaneCountType getLaneCountType() {
            return type;
        }
    }

    public static class LaneKind extends RegulationInfo {

        /**
         * Codes 1 to 8 share numbering with the lane count enum. Codes 9 to 17 name specific lanes
         * or combinations of them.
         */
        public enum LaneKindType {
            /** Invalid. */
            NONE(0),
            /**
             * One lane.
             */
            ONE_LANE(1),
            /** Two lanes. */
            TWO_LANE(2),
            /** Three lanes. */
            THREE_LANE(3),
            /** Four lanes. */
            FOUR_LANE(4),
            /** Five lanes. */
            FIVE_LANE(5),
            /** Six-lane. */
            SIX_LANE(6),
            /** Seven lanes. */
            SEVEN_LANE(7),
            /** Eight lanes. */
            EIGHT_LANE(8),
            /** Overtaking. */
            PASSING_LANE(9),
            /** All the lanes. */
            ALL_LANE(10),
            /**
             * Climbing lane.
             */
            CLIMBING_LANE(11),
            /** Shoulders. */
            SHOULDERS(12),
            /** Running lane one. */
            RUNNING_ONE(13),
            /** Running lane two. */
            RUNNING_TWO(14),
            /** Running lanes one and two. */
            RUNNING_ONE_AND_TWO(15),
            /** Running lane two and passing lane. */
            RUNNING_TWO_AND_PASSING(16),
            /** Climbing lane and running lane one. */
            CLIMBING_AND_RUNNING_ONE(17),
            /**
             * Unknown.
             */
            UNKNOWN(255);

            private final int code;

            LaneKindType(int code) {
                this.code = code;
            }
        }

        /**
         * Resolves the lane kind code; anything outside 0 to 17 and 255 becomes UNKNOWN.
         */
        public LaneKind(int category, int laneKindType) {
            super(category);
            LaneKindType type = LaneKindType.UNKNOWN;
            for (LaneKindType t : LaneKindType.values()) {
                if (t.code == laneKindType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final LaneKindType type;

        public LaneKindType getLaneKindType() {
            return type;
        }
    }

    public static class VehicleSizeRegulation extends RegulationInfo {

        /**
         * Vehicle size codes are contiguous from 0 to 3, with UNKNOWN at 255.
         */
        public enum VehicleSizeType {
            /** Invalid. */
            NONE(0),
            /** Closes to large passenger cars. */
            ROAD_CLOSED_LARGE_CAR(1),
            /** Closes to specific large cars. */
            ROAD_CLOSED_LARGE_SPECIAL_CAR(2),
            /** Closes to large freight cars. */
            ROAD_CLOSED_LARGE_CARGO_CAR(3),
            /** Unknown. */
            UNKNOWN(255);

            private final int code;

            VehicleSizeType(int code) {
                this.code = code;
            }
        }

        /**
         * Resolves the vehicle size code; unmatched values become UNKNOWN.
         */
        public VehicleSizeRegulation(int category, int vehicleSizeType) {
            super(category);
            VehicleSizeType type = VehicleSizeType.UNKNOWN;
            for (VehicleSizeType t : VehicleSizeType.values()) {
                if (t.code == vehicleSizeType) {
                    type = t;
                    break;
                }
            }
            this.type = type;
        }

        private final VehicleSizeType type;

        public VehicleSizeType getVehicleSizeType() {
            return type;
        }
    }
}
