/*
 * Immutable distance that keeps an exact decimal amount and a unit. toMeters multiplies by the
 * unit factor, so 1.5 KILOMETER gives 1500.0, and toString joins the plain amount with the symbol,
 * for example "1.5km".
 */
package map.layer2;

import java.math.BigDecimal;

/**
 * 距離を表すクラス。
 * メートルに換算するアクセッサつき。
 *
 */
public class Distance {

    public enum DistanceUnit {

        METER(1, "m"),
        KILOMETER(1000, "km");

        public final float factor;
        public final String symbol;

        DistanceUnit(float factor, String symbol) {
            this.factor = factor;
            this.symbol = symbol;
        }

    }

    private final BigDecimal amount;
    private final DistanceUnit unit;

    public Distance(BigDecimal amount, DistanceUnit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public DistanceUnit getUnit() {
        return unit;
    }

    public double toMeters() {
        return amount.doubleValue() * unit.factor;
    }

    @Override
    public String toString() {
        return amount.toPlainString() + unit.symbol;
    }
}
