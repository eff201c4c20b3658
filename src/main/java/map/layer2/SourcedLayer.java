/*
 * TimeRestriction with a mutable holiday-mode source, which stays null until setSource is called.
 */
package map.layer2;

import map.regulation.RoadRegulation;

/**
 * {@link TimeRestriction}に取得元の情報を付加したクラス。
 */
public class SourcedLayer extends TimeRestriction {

    private RoadRegulation.HolidayMode source;

    public SourcedLayer(RestrictionType restrictionType) {
        super(restrictionType);
    }

    public RoadRegulation.HolidayMode getSource() {
        return source;
    }

    public void setSource(RoadRegulation.HolidayMode source) {
        this.source = source;
    }

}
