/*
 * Groups regulation segments into one bucket per road category, creating a bucket on first use.
 * The regulation layer looks buckets up by category when drawing, and clear destroys every bucket
 * before dropping the entries.
 */
package overlay.trafficregulation;

import map.regulation.RoadRegulation;

import java.util.HashMap;
import java.util.Map;

public class RegulationBucketMap {
        private Map<RoadRegulation.RoadCategory, RegulationBucket> bucketsByType = new HashMap<>();

        public void add(RegulationSegment segment) {
            // A segment whose category is null is stored under the null key, which HashMap allows.
            if(bucketsByType.containsKey(segment.getRoadType())) {
                bucketsByType.get(segment.getRoadType()).add(segment);
            }else{
                RegulationBucket bucket = new RegulationBucket();
                bucket.add(segment);
                bucketsByType.put(segment.getRoadType(), bucket);
            }
        }

        public void clear(){
            for (Map.Entry<RoadRegulation.RoadCategory, RegulationBucket> entry : bucketsByType.entrySet()) {
                entry.getValue().destroy();
            }
            bucketsByType.clear();
        }

        public RegulationBucket getBucket(RoadRegulation.RoadCategory type) {
            return bucketsByType.get(type);
        }
}
