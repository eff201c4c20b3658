/*
 * Groups detail segments into one bucket per road class, creating a bucket the first time a class
 * is seen. The detail layer reads buckets by class when drawing, and clear releases each bucket's
 * segments before emptying the map.
 */
package overlay.trafficdetail;

import map.regulation.RoadRegulation;

import java.util.HashMap;
import java.util.Map;

public class DetailBucketMap {
        private Map<RoadRegulation.RoadClass, SegmentBucket> bucketsByType = new HashMap<>();

        public void add(DetailSegment segment) {
            // A segment whose road class is null still gets a bucket, stored under the null key,
            // which HashMap allows.
            if(bucketsByType.containsKey(segment.getRoadType())) {
                bucketsByType.get(segment.getRoadType()).add(segment);
            }else{
                SegmentBucket bucket = new SegmentBucket();
                bucket.add(segment);
                bucketsByType.put(segment.getRoadType(), bucket);
            }
        }

        public void clear(){
            for (Map.Entry<RoadRegulation.RoadClass, SegmentBucket> entry : bucketsByType.entrySet()) {
                entry.getValue().clear();
            }
            bucketsByType.clear();
        }

        public SegmentBucket getBucket(RoadRegulation.RoadClass type) {
            return bucketsByType.get(type);
        }

        public boolean hasBuckets(){ return !bucketsByType.isEmpty(); }
}
