/*
 * Averages compass angles in degrees over a sliding window while handling the wraparound at 360.
 * Each addSample rebuilds an unwrapped series: differences between neighbours larger than 180 are
 * shifted by 360, then summed starting from the oldest sample. So 350 followed by 10 becomes 350,
 * 370. average takes the mean of that series and folds it back into range. A single lock on the
 * sample list guards both lists.
 */
package app.nav.location.heading;

import java.util.ArrayList;

public class AngleMovingAverage {
    /**
     * Raw samples, oldest first, never more than capacity entries.
     */
    private ArrayList<Float> samples = null;
    /**
     * Unwrapped angles, one per sample, rebuilt completely on every add.
     */
    private ArrayList<Float> cumulativeSums = null;
    private int capacity = 0;
    private float lastValue;

    public AngleMovingAverage(int tmpCapacity) {
        samples = new ArrayList<>(tmpCapacity);
        cumulativeSums = new ArrayList<>(tmpCapacity);
        lastValue = 0;
        capacity = tmpCapacity;
    }
    
    /**
     * Writes 0, then one shortest-way delta per neighbouring pair, so the output size equals the
     * sample count. For 350 then 10, the delta is -340, wrapped to 20. For 10 then 350, the delta
     * is 340, which becomes -20.
     */
    private void unwrapDeltas(ArrayList<Float> tmpTargetOut) {
        synchronized (samples) {
            tmpTargetOut.clear();
            tmpTargetOut.ensureCapacity(samples.size());

            final float alignment = 0;
            final float sectorSpan = 360;
            final float midline = sectorSpan / 2;

            /** unwrap angle offset between neighbouring samples */
            float delta = 0;
            tmpTargetOut.add(0.0f);

            for (int i = 0; i < samples.size() - 1; i++) {
                float tmpValue = samples.get(i + 0);
                float tmpNext = samples.get(i + 1);

                delta = tmpNext - tmpValue;

                if (midline < Math.abs(delta)) {
                    float wrapped = delta;
                    if (delta < 0.0f) {
                        wrapped = delta + sectorSpan;
                    }

                    if (0.0f < delta) {
                        delta = wrapped - sectorSpan;
                    } else {
                        delta = wrapped;
                    }
                }

                tmpTargetOut.add(delta + alignment);
            }
        }
    }
    
    public void clear() {
        synchronized (samples) {
            samples.clear();
            cumulativeSums.clear();
            lastValue = 0;
        }
    }
    
    public float average() {
        float tmpValue;
        synchronized (samples) {
            // With zero or one sample, the last raw value is used instead (0 after clear), then
            // normalized.
            if (cumulativeSums.size() <= 1) {
                tmpValue = lastValue;
            }
            else {
                float sum = 0;
                for(Float val : cumulativeSums) {
                    sum += val;
                }
                tmpValue = sum / cumulativeSums.size();
            }
        }

        return normalizeAngle(tmpValue);
    }
    
    public void addSample(float tmpSample) {
        lastValue = tmpSample;

        synchronized (samples) {
            if(capacity == samples.size()) {
                samples.remove(0);
            }
            
            samples.add(tmpSample);

            ArrayList<Float> adjustments = new ArrayList<Float>(capacity);
            unwrapDeltas(adjustments);
            
            // Starting from the oldest raw sample keeps the sums as absolute angles. For samples
            // 350, 10 and 20, the sums are 350, 370 and 380, which average to about 366.67 and
            // normalize to about 6.67.
            float previous = samples.get(0);
            cumulativeSums.clear();
            for(Float val : adjustments) {
                previous += val;
                cumulativeSums.add(previous);
            }
        }
    }
    
    /**
     * A negative input gets 360 added after the remainder, so -20 becomes 340. Values above 360
     * are reduced modulo 360, while exactly 360 is returned unchanged.
     */
    private float normalizeAngle(float tmpTarget) {
        final float sectorSpan = 360;
        
        if(tmpTarget < 0.0f) {
            tmpTarget = (tmpTarget % sectorSpan) + sectorSpan;
        }
        
        if(sectorSpan < tmpTarget) {
            tmpTarget = (tmpTarget % sectorSpan);
        }
        
        return tmpTarget;
    }
}
