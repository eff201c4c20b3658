/*
 * Smooths bearings with a 10-sample AngleMovingAverage. The reported heading moves only when the
 * new average differs from it by at least 0.1 degrees. Float.MAX_VALUE acts as the "no change"
 * marker, so filter keeps the previous heading. reset drops the averager, so the next sample
 * starts a fresh window.
 */
package app.nav.location.heading;

public class HeadingSmoother implements HeadingFilter {
    private AngleMovingAverage smoother = null;
    private float filteredHeading = 0;
    private float noValue = Float.MAX_VALUE;
    
    private float filterValue(float tmpValue, int tmpCapacity, float legitimate) {
        // The capacity argument matters only when the averager is created, which happens on the
        // first call after construction or reset.
        if (smoother == null) {
            smoother = new AngleMovingAverage(tmpCapacity);
        }
        
        smoother.addSample(tmpValue);
        return clampToThreshold(smoother.average(), legitimate);
    }
    
    /**
     * Shortest angular distance, so 350 and 10 give 20 rather than 340.
     */
    private float angleDelta(float tmpSpanA, float tmpSpanB) {
        float delta = Math.abs(tmpSpanA - tmpSpanB);
        if(180 < delta) {
            delta = 360 - delta;
        }
        return delta;
    }

    private float clampToThreshold(float tmpValue, float legitimate) {
        if (angleDelta(tmpValue, filteredHeading) >= legitimate) {
            return tmpValue;
        }

        return noValue;
    }
    
    @Override
    public float filter(LocationData tmpDataObj) {
        if(tmpDataObj == null) return filteredHeading;

        float tmpValue = filterValue(tmpDataObj.getBearing(), 10, 0.1f);
        
        if (tmpValue != noValue) {
            filteredHeading = tmpValue;
        }
        
        return filteredHeading;
    }

    @Override
    public void reset() {
        filteredHeading = 0;
        if(smoother != null) {
            smoother.clear();
            smoother = null;
        }
    }
}
