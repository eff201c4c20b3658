/*
 * Holds one public-transport leg of a route: its transport type, the lines ridden and a list of
 * coordinates, filled from another section through setSectionInfo. That method copies the base
 * fields through the superclass, then setSectionData copies each coordinate and rebuilds the lines
 * through setLines. The result shares no line or station-pair objects with its source. Lines are
 * kept only for train and ferry sections; for bus, airplane or an unset type the line list ends up
 * empty.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共交通の経路
 */
public class PublicTransportSection extends NTRouteSection {

    /**
     * 公共交通の種別
     */
    public enum PublicTransportType {
        /** 鉄道 */
        PUBLIC_TRANS_TRAIN(0x11e0040),
        /** バス */
        PUBLIC_TRANS_BUS(0x11e0041),
        /** 飛行機 */
        PUBLIC_TRANS_AIRPLANE(0x11e0042),
        /** フェリー */
        PUBLIC_TRANS_FERRY(0x11e0043);

        private final int value;

        PublicTransportType(int value) {
            this.value = value;
        }

        /**
         * 鉄道、フェリーの判定
         *
         * @param type 種別
         * @return 種別が鉄道、フェリーならtrue
         */
        public static boolean isTrainOrFerry(PublicTransportType type) {
            // Identity comparison, so a null type returns false; setLines relies on this to refuse
            // lines for bus, airplane and unset types.
            return type == PUBLIC_TRANS_TRAIN || type == PUBLIC_TRANS_FERRY;
        }

        /**
         * 値を返す
         *
         * @return 値
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 公共交通の路線の進行方向
     */
    public enum Direction {
        UP(0), //上り
        DOWN(1), //下り
        INVALID(-1); //無効

        Direction(int value) {
        }
    }

    /**
     * A named line with a travel direction and an ordered list of station pairs; the list starts
     * empty and only grows through addStation.
     */
    public static class PublicTransportLine {

        private final ArrayList<StationPair> stations;
        private String name;
        private Direction direction;

        public PublicTransportLine(final String name, final Direction direction) {
            this.stations = new ArrayList<>();
            this.name = name;
            this.direction = direction;
        }

        public PublicTransportLine(final String name, final Direction direction, final ArrayList<StationPair> stations) {
            this(name, direction);
            if (stations != null) {
                addStationList(stations);
            }
        }

        public void addStationList(final List<StationPair> stationList) {
            for (StationPair station : stationList) {
                addStation(station);
            }
        }

        public void addStation(final StationPair station) {
            // Stores a fresh pair built from the given pair's strings rather than the caller's
            // instance; a null station throws NullPointerException.
            stations.add(StationPair.of(station.getFirst(), station.getSecond()));
        }

        /**
         * 進行方向を取得する
         *
         * @return 進行方向
         */
        public Direction getDirection() {
            return direction;
        }

        /**
         * 名前を取得する
         *
         * @return 名前
         */
        public String getName() {
            return name;
        }

        /**
         * 駅のペアを取得する
         *
         * @param position ペアのポジション
         * @return 駅のペア
         */
        public StationPair getStation(final int position) {
            // A position at or past the end yields null; a negative position still reaches
            // ArrayList.get and throws IndexOutOfBoundsException.
            return stations.size() > position ? stations.get(position) : null;
        }

        /**
         * 駅のペアの数を取得する
         *
         * @return ペアの数
         */
        public int getStationCount() {
            return stations.size();
        }
    }

    private PublicTransportType publicTransportType;
    /**
     * Returned as-is by getLines, so callers see, and can change, the live list that setLines
     * rebuilds.
     */
    private List<PublicTransportLine> lines = new ArrayList<>();

    private ArrayList<NTGeoLocation> locations = new ArrayList<>();

    @Deprecated
    @Override
    public int getPriority() {
        // Always 0, and setPriority below ignores its argument, so no priority is kept for this
        // section.
        return 0;
    }

    @Override
    public void setPriority(final int priority) {
    }

    /**
     * The type must be assigned before setLines runs, because setLines decides from
     * publicTransportType whether lines are accepted. A null locations list just leaves the
     * coordinates empty.
     */
    private void setSectionData(final PublicTransportType publicTransportType, final List<PublicTransportLine> publicTransportLines, final ArrayList<NTGeoLocation> locations) {
        this.publicTransportType = publicTransportType;

        this.locations.clear();
        if (locations != null) {
            for (NTGeoLocation location : locations) {
                this.locations.add(new NTGeoLocation(location));
            }
        }

        //路線リストをクリアしておく
        this.lines.clear();
        // When setLines refuses the type it returns early without clearing, so the clear just
        // above is what leaves a non-train, non-ferry section with no lines.
        setLines(publicTransportLines);
    }

    /**
     * 路線の情報を取得する
     *
     * @return 路線の情報
     */
    public List<PublicTransportLine> getLines() {
        return this.lines;
    }

    /**
     * 緯度・経度のリストを取得する
     *
     * @return 緯度・経度のリスト
     */
    public ArrayList<NTGeoLocation> getLocations() {
        return this.locations;
    }

    /**
     * 公共交通の種類を取得する
     *
     * @return 種類
     */
    public PublicTransportType getPublicTransportType() {
        return this.publicTransportType;
    }

    /**
     * 路線を設定する
     *
     * @param lineList 路線リスト
     * @return true:設定成功 false:設定失敗
     */
    public boolean setLines(final List<PublicTransportLine> lineList) {

        if (!PublicTransportType.isTrainOrFerry(publicTransportType)) {
            return false;
        }

        lines.clear();
        if (lineList != null) {
            for (PublicTransportLine line : lineList) {
                // The three-argument constructor copies every station pair of the source line, so
                // the stored line owns new pair objects.
                lines.add(new PublicTransportLine(line.name, line.direction, line.stations));
            }
        }

        return true;
    }

    /**
     * 移動手段を取得する
     *
     * @return 移動手段
     */
    @Override
    public TravelMode getTransportType() {
        return TravelMode.PUBLIC_TRANSPORT;
    }

    @Override
    public void setSectionInfo(final NTRouteSection section) {
        super.setSectionInfo(section);
        // The argument must be a PublicTransportSection; any other NTRouteSection subtype throws
        // ClassCastException after the superclass copy has already run.
        final PublicTransportSection publicTransportSection = (PublicTransportSection) section;
        setSectionData(publicTransportSection.publicTransportType, publicTransportSection.lines, publicTransportSection.locations);
    }
}
