package com.sysazo.components.routesearch.guidance;

/**
 * Presents informations that relevant to guidance information.
 */

@SuppressWarnings("unused")
public class GuidanceInfo {

    /**
     * Maps the numeric cause codes of an event to named categories. Codes 11 to 13 have no
     * constant, so those values resolve to UNKNOWN in the constructor below.
     */
    public enum CauseCategory {
        /**
         * Invalid.
         */
        NONE(0),
        /** Accident. */
        ACCIDENT(1),
        /** Fire. */
        FIRE(2),
        /** Disabled car. */
        DISABLED_CAR(3),
        /** Obstacle. */
        OBSTACLE(4),
        /** Construction. */
        CONSTRUCTION(5),
        /** Work. */
        WORK(6),
        /** Event. */
        EVENT(7),
        /** Weather conditions. */
        WEATHER(8),
        /** Disaster. */
        DISASTER(9),
        /** Earthquake. */
        EARTHQUAKE(10),
        /** Other factors. */
        OTHER(14),
        /** Unknown factors. */
        UNKNOWN(15);

        /**
         * Each code is unique within the enum, so at most one constant can match a given input.
         */
        private int code;

        CauseCategory(int code) {
            this.code = code;
        }
    }

    private CauseCategory causeCategory;

    /** Returns the resolved cause category. */
    public CauseCategory getCauseCategory() {
        return causeCategory;
    }

    /**
     * Resolves the cause category code by linear search over the constants. A value with no
     * constant, such as 11, 12, 13, a negative number or anything above 15, falls back to UNKNOWN
     * (code 15). Code 0 matches NONE, not UNKNOWN.
     */
    public GuidanceInfo(int category) {
        // UNKNOWN is set first so that an unmatched code still ends with a defined value.
        causeCategory = CauseCategory.UNKNOWN;
        for (CauseCategory c : CauseCategory.values()) {
            if (c.code == category) {
                causeCategory = c;
                // Stops at the first match. Because codes are unique, this yields the same result
                // as a full scan.
                break;
            }
        }
    }

    /**
     * Accident detail: the category code goes to the parent, and the accident type code is
     * resolved separately here.
     */
    public static class Accident extends GuidanceInfo {

        /**
         * Accident subtype codes run from 0 to 12 without gaps. UNKNOWN uses 255, which differs
         * from the 15 used by the top-level category enum.
         */
        public enum AccidentType {
            /** Invalid. */
            NONE(0),
            /** vehicle crash. */
            CAR(1),
            /** There are casualties. */
            INJURY(2),
            /** Property damage. */
            PROPERTY_DAMAGE(3),
            /** Only tip over. */
            OVERTURN(4),
            /** Clash. */
            CLASH(5),
            /** Back end collision. */
            REAR_END_COLLISION(6),
            /** Contact. */
            CONTACT(7),
            /** Drive over. */
            DRIVE_OVER(8),
            /** Breaking through. */
            BREAKTHROUGH(9),
            /** Tip over, fall. */
            OVERTURN_DOWNFALL(10),
            /** Fall. */
            FALL(11),
            /** Contact with or clash into a facility. */
            FACILITY_CONTACT_AND_CLASH(12),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            AccidentType(int code) {
                this.code = code;
            }
        }

        private AccidentType type;

        /** Returns the resolved accident type. */
        public AccidentType getAccidentType() {
            return type;
        }

        /**
         * The category code and the accident type code are resolved independently; nothing here
         * checks that the category is ACCIDENT. Any type code outside 0 to 12 or equal to 255 ends
         * as UNKNOWN. For example, 13 gives UNKNOWN.
         */
        public Accident(int category, int accidentType) {
            // The parent lookup must run first, because a Java constructor has to call super
            // before any other statement.
            super(category);
            type = AccidentType.UNKNOWN;
            for (AccidentType t : AccidentType.values()) {
                if (t.code == accidentType) {
                    type = t;
                    break;
                }
            }
        }
    }

    public static class FacilityWork extends GuidanceInfo {

        /**
         * Facility work codes skip 12 and 13, so those inputs resolve to UNKNOWN.
         * LIGHTING_EQUEPMENT keeps its spelling, since renaming a constant would break callers
         * that refer to it by name.
         */
        public enum FacilityType {
            /** Invalid. */
            NONE(0),
            /** Electrical works. */
            ELECTRICITY(1),
            /** Gas work. */
            GAS(2),
            /** Water works. */
            WATER(3),
            /** Paved Works. */
            PAVEMENT(4),
            /** Sidewalk construction. */
            SIDEWALK(5),
            /** Communication facilities work. */
            PHONE(6),
            /** Subway construction. */
            SUBWAY(7),
            /** Sewerage construction. */
            SEWER(8),
            /** Slope protection works. */
            SLOPE(9),
            /** Bridge facilities construction. */
            BRIDGE_BUILDING(10),
            /** Road construction work. */
            ROAD(11),
            /** Landscaping work. */
            LANDSCAPING(14),
            /** Sign work. */
            SIGN(15),
            /** Guardrail construction. */
            GUARDRAIL(16),
            /** Traffic safety facilities work. */
            TRAFFIC_SAFETY_FACILITY(17),
            /** Traffic control facility work. */
            TRAFFIC_MANAGEMENT_FACILITY(18),
            /** Soundproof wall construction. */
            SOUND_PROOF_WALL(19),
            /** Work on accident recovery. */
            ACCIDENT_RESTORATION(20),
            /** Disaster recovery work. */
            DISASTER(21),
            /** Tunnel equipment work. */
            TUNNEL_EQUIPMENT(22),
            /** Cave entrance construction. */
            CAVE_ENTRANCE(23),
            /** Lighting equipment work. */
            LIGHTING_EQUEPMENT(24),
            /** Marks the white line on the road. */
            MARK_LANE(25),
            /** Road maintenance work. */
            ROAD_FACILITIES(26),
            /** Concentration construction. */
            CONCENTRATION(27),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            FacilityType(int code) {
                this.code = code;
            }
        }

        private FacilityType type;

        /** Returns the resolved facility type. */
        public FacilityType getFacilityType() {
            return type;
        }

        /**
         * Resolves the facility type code. Input 12 or 13 falls through to UNKNOWN even though the
         * neighbouring codes 11 and 14 exist.
         */
        public FacilityWork(int category, int facilityType) {
            super(category);
            type = FacilityType.UNKNOWN;
            for (FacilityType t : FacilityType.values()) {
                if (t.code == facilityType) {
                    type = t;
                    break;
                }
            }
        }
    }

    public static class VehicleFailure extends GuidanceInfo {

        /**
         * Only one concrete failure code, 1, is defined; every other non-zero value except 255
         * resolves to UNKNOWN.
         */
        public enum VehicleFailureType {
            /** Invalid. */
            NONE(0),
            /** Punctured car. */
            PUNCTURED_CAR(1),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            VehicleFailureType(int code) {
                this.code = code;
            }
        }

        private VehicleFailureType failureType;

        /** Returns the resolved vehicle failure type. */
        public VehicleFailureType getVehicleFailureType() {
            return failureType;
        }

        /**
         * Type code 0 gives NONE, 1 gives PUNCTURED_CAR, and anything else gives UNKNOWN.
         */
        public VehicleFailure(int category, int vehicleFailureType) {
            super(category);
            failureType = VehicleFailureType.UNKNOWN;
            for (VehicleFailureType f : VehicleFailureType.values()) {
                if (f.code == vehicleFailureType) {
                    failureType = f;
                    break;
                }
            }
        }
    }

    public static class RoadDisaster extends GuidanceInfo {

        /**
         * Disaster subtype codes are contiguous from 0 to 11, with UNKNOWN at 255.
         */
        public enum DisasterType {
            /** Invalid. */
            NONE(0),
            /** Landslide. */
            LANDSLIDE(1),
            /** Falling rocks. */
            FALLING_ROCK(2),
            /** Flooded roads. */
            FLOODED_ROAD(3),
            /** Inundation. */
            FLOOD(4),
            /** Sinking roads. */
            DEPRESSED_ROAD(5),
            /** Damaged roads. */
            DAMAGED_ROAD(6),
            /** Fallen trees. */
            FALLEN_TREE(7),
            /** Gas explosion. */
            GAS_EXPLOSION(8),
            /** Gas leak. */
            GAS_LEAK(9),
            /** Power failure. */
            POWER_FAILURE(10),
            /** Lightning strike. */
            LIGHTNING_STRIKE(11),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            DisasterType(int code) {
                this.code = code;
            }
        }

        private DisasterType type;

        /** Returns the resolved disaster type. */
        public DisasterType getDisasterType() {
            return type;
        }

        /**
         * The disaster type is matched without reference to the category, so a disaster type can
         * sit under any cause category passed in.
         */
        public RoadDisaster(int category, int disasterType) {
            super(category);
            type = DisasterType.UNKNOWN;
            for (DisasterType t : DisasterType.values()) {
                if (t.code == disasterType) {
                    type = t;
                    break;
                }
            }
        }
    }

    public static class Event extends GuidanceInfo {

        /**
         * Event subtype codes are contiguous from 0 to 10, with UNKNOWN at 255.
         */
        public enum EventType {
            /** Invalid. */
            NONE(0),
            /** Guard. */
            GUARD(1),
            /** Entertainments. */
            ENTERTAINMENTS(2),
            /** Parade. */
            PARADE(3),
            /** Festival. */
            FESTIVAL(4),
            /** Rallies, speeches, demonstrate. */
            DEMONSTRATE(5),
            /** Open to public passage (pedestrian paradise). */
            PEDESTRIAN_PARADISE(6),
            /** Marathon. */
            MARATHON(7),
            /** Exhibition. */
            EXHIBITION(8),
            /** Patrol. */
            PATROL(9),
            /** Guarding a state guest. */
            GUARD_STATE_GUEST(10),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            EventType(int code) {
                this.code = code;
            }
        }

        private EventType type;

        /** Returns the resolved event type. */
        public EventType getEventType() {
            return type;
        }

        /**
         * Resolves the event type code. For example, 11 or -1 ends as UNKNOWN.
         */
        public Event(int category, int eventType) {
            super(category);
            type = EventType.UNKNOWN;
            for (EventType t : EventType.values()) {
                if (t.code == eventType) {
                    type = t;
                    break;
                }
            }
        }
    }

    public static class Congestion extends GuidanceInfo {

        /**
         * Congestion subtypes have both OTHER (4) and UNKNOWN (255). Code 4 is a defined value,
         * while only unmatched codes become UNKNOWN.
         */
        public enum CongestionType {
            /** Invalid. */
            NONE(0),
            /** Natural congestion. */
            NATURAL_CONGESTION(1),
            /** Concentration congestion. */
            CONCENTRATION_CONGESTION(2),
            /** Rubbernecking congestion. */
            LOOK_OFF_CONGESTION(3),
            /** Other. */
            OTHER(4),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            CongestionType(int code) {
                this.code = code;
            }
        }

        private CongestionType type;

        /** Returns the resolved congestion type. */
        public CongestionType getCongestionType() {
            return type;
        }

        /**
         * Resolves the congestion type code by the same first-match search, with UNKNOWN as the
         * fallback.
         */
        public Congestion(int category, int congestionType) {
            super(category);
            type = CongestionType.UNKNOWN;
            for (CongestionType t : CongestionType.values()) {
                if (t.code == congestionType) {
                    type = t;
                    break;
                }
            }
        }
    }

    public static class FallingObstacle extends GuidanceInfo {

        /**
         * Obstacle subtype codes are contiguous from 0 to 8, with UNKNOWN at 255.
         */
        public enum ObstacleType {
            /** Invalid. */
            NONE(0),
            /** Falling objects. */
            FALLING_OBJECTS(1),
            /** Loading collapse. */
            LOAD_SHIFTING(2),
            /** Scattering objects. */
            SCATTERING_OBJECTS(3),
            /** Spill (road). */
            EFFLUENT(4),
            /** Oil leakage. */
            OIL_LEAK(5),
            /** Obstacle on the road. */
            ROAD_OBSTACLE(6),
            /** Humans. */
            HUMAN(7),
            /** Animals. */
            ANIMAL(8),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            ObstacleType(int code) {
                this.code = code;
            }
        }

        private ObstacleType type;

        /** Returns the resolved obstacle type. */
        public ObstacleType getObstacleType() {
            return type;
        }

        /**
         * Resolves the obstacle type code; any value outside the listed codes becomes UNKNOWN.
         */
        public FallingObstacle(int category, int fallingObstacleType) {
            super(category);
            type = ObstacleType.UNKNOWN;
            for (ObstacleType t : ObstacleType.values()) {
                if (t.code == fallingObstacleType) {
                    type = t;
                    break;
                }
            }
        }
    }

    public static class WeatherCondition extends GuidanceInfo {

        /**
         * Weather subtype codes are contiguous from 0 to 30. New constants need a code that no
         * existing constant uses, or the loop would return whichever comes first in declaration
         * order.
         */
        public enum WeatherType {
            /** Invalid. */
            NONE(0),
            /** Snow fall. */
            SNOW(1),
            /** Wind and snow. */
            WIND_AND_SNOW(2),
            /** Heavy snowfall. */
            HEAVY_SNOW(3),
            /** Snow blizzard. */
            SNOWSTORM(4),
            /** Avalanche. */
            AVALANCHE(5),
            /** Snow cover. */
            FALLEN_SNOW(6),
            /** Freezing. */
            FROZEN(7),
            /** Strong winds. */
            STRONG_WIND(8),
            /** Crosswind. */
            CROSSWIND(9),
            /** Fog. */
            FOG(10),
            /** Thunder. */
            THUNDER(11),
            /** Sherbet. */
            SHERBET(12),
            /** Snow compacted. */
            COMPACTED_SNOW(13),
            /** Thunderstorms. */
            THUNDERSTORM(14),
            /** Rain. */
            RAIN(15),
            /** Wind and rain. */
            WIND_AND_RAIN(16),
            /** Heavy rain. */
            HEAVY_RAIN(17),
            /** Typhoon (hurricane). */
            TYPHOON(18),
            /** Flood. */
            FLOOD(19),
            /** River flooding. */
            RIVER_FLOODING(20),
            /** Storm surge. */
            SURGE(21),
            /** Flood tide. */
            FLOOD_TIDE(22),
            /** High waves. */
            HIGH_WAVE(23),
            /** Overtopping waves. */
            OVERTOPPING_WAVE(24),
            /** Tsunami. */
            TSUNAMI(25),
            /** Eruption. */
            ERUPTION(26),
            /** Debris flow. */
            DEBRIS_FLOW(27),
            /** Collapse. */
            COLLAPSE(28),
            /** Earthquake. */
            EARTHQUAKE(29),
            /** Drifting snow. */
            DRIFTING_SNOW(30),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            WeatherType(int code) {
                this.code = code;
            }
        }

        private WeatherType type;

        /** Returns the resolved weather type. */
        public WeatherType getWeatherType() {
            return type;
        }

        /**
         * Resolves the weather type code. For example, 31 gives UNKNOWN, while 29 gives
         * EARTHQUAKE, separate from the top-level EARTHQUAKE cause (code 10).
         */
        public WeatherCondition(int category, int weatherType) {
            super(category);
            type = WeatherType.UNKNOWN;
            for (WeatherType t : WeatherType.values()) {
                if (t.code == weatherType) {
                    type = t;
                    break;
                }
            }
        }
    }

    public static class MaintenanceWork extends GuidanceInfo {

        /**
         * Maintenance subtype codes are contiguous from 0 to 14, with UNKNOWN at 255.
         */
        public enum MaintenanceType {
            /** Invalid. */
            NONE(0),
            /** Road facility cleaning. */
            ROAD_FACILITY_CLEANING(1),
            /** Tree felling. */
            TREE_FELLING(2),
            /** Plant trees on road. */
            PLANTING(3),
            /** Weeding on roads. */
            WEEDING(4),
            /** Removal of snow, sweep snow. */
            CLEAR_SNOW(5),
            /** Spreading the anti-freezing agent. */
            DISPERSAL_ANTIFREEZE(6),
            /** Slope, slope maintenance. */
            SLOPE(7),
            /** Drainage, drainage facilities maintenance. */
            DRAINAGE(8),
            /** Bridge Repair, bridge maintenance. */
            BRIDGE_REPAIR(9),
            /** Tunnel Cleaning inspection, tunnel maintenance. */
            TUNNEL_CLEANING_INSPECTION(10),
            /** Cleaning inspection of lighting equipment. */
            LIGHTING_CLEANING_INSPECTION(11),
            /** Mark lanes, form paints on roads (pavement). */
            MARK_LANE(12),
            /** Low-speed vehicle work. */
            LOW_SPEED_CAR(13),
            /** Inspection. */
            INSPECTION(14),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            MaintenanceType(int code) {
                this.code = code;
            }
        }

        private MaintenanceType type;

        /** Returns the resolved maintenance type. */
        public MaintenanceType getMaintenanceType() {
            return type;
        }

        /**
         * Resolves the maintenance type code; unmatched values fall back to UNKNOWN.
         */
        public MaintenanceWork(int category, int maintenanceType) {
            super(category);
            type = MaintenanceType.UNKNOWN;
            for (MaintenanceType t : MaintenanceType.values()) {
                if (t.code == maintenanceType) {
                    type = t;
                    break;
                }
            }
        }
    }

    public static class RoadSection extends GuidanceInfo {

        /**
         * Road section codes are contiguous from 0 to 9, with UNKNOWN at 255.
         */
        public enum RoadSectionType {
            /** Invalid. */
            NONE(0),
            /** Vehicle spaces. */
            CAR(1),
            /** Road. */
            ROAD(2),
            /** Medians. */
            MEDIAN_STRIP(3),
            /** Tunnels. */
            TUNNEL(4),
            /** Shoulders. */
            SHOULDER(5),
            /** Roadsides. */
            ROADSIDE(6),
            /** Bevel. */
            BEVEL(7),
            /** Slopes. */
            SLOPE(8),
            /** Roadside facilities. */
            ROADSIDE_FACILITIES(9),
            /** Unknown. */
            UNKNOWN(255);

            private int code;

            RoadSectionType(int code) {
                this.code = code;
            }
        }

        private RoadSectionType type;

        /** Returns the resolved road section type. */
        public RoadSectionType getRoadSectionType() {
            return type;
        }

        /**
         * Resolves the road section code; unmatched values fall back to UNKNOWN.
         */
        public RoadSection(int category, int roadSectionType) {
            super(category);
            type = RoadSectionType.UNKNOWN;
            for (RoadSectionType t : RoadSectionType.values()) {
                if (t.code == roadSectionType) {
                    type = t;
                    break;
                }
            }
        }
    }

}
