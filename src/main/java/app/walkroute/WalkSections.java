package app.walkroute;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.NTRouteSpotLocation;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.components.routesearch.search.NTWalkSection;
import com.sysazo.core.PlanStatus;

import java.util.List;

public class WalkSections {

    /**
     * Create NTWalkSection with source point and destination point by relative priority.
     *
     * @param source      source point
     * @param destination destination point
     * @return NTWalkSection
     */
    public static NTWalkSection createWalkSection(NTGeoLocation source, NTGeoLocation destination) {
        /*
            Distance priority is always enabled.
            Plans other than FREE also enable avenue and alley priorities.
         */
        NTWalkSection walkSection = new NTWalkSection();
        walkSection.addOriginSpot(new NTRouteSpotLocation(source));
        walkSection.addDestinationSpot(new NTRouteSpotLocation(destination));
        walkSection.setEnabledPriority(BicyclePriority.DISTANCE, true);
        // Only non-FREE plans also enable avenue and alley priorities.
        if (PlanStatus.getPlan() != PlanStatus.PlanType.FREE) {
            walkSection.setEnabledPriority(BicyclePriority.AVENUE, true);
            walkSection.setEnabledPriority(BicyclePriority.ALLEY, true);
        }
        return walkSection;
    }

    /**
     * Create NTWalkSection with source point and destination point and priority.
     *
     * @param source      source point
     * @param destination destination point
     * @param priority    priority
     * @return NTWalkSection
     */
    public static NTWalkSection createWalkSectionWithPriority(NTGeoLocation source, NTGeoLocation destination, BicyclePriority priority) {
        NTWalkSection walkSection = new NTWalkSection();
        walkSection.addOriginSpot(new NTRouteSpotLocation(source));
        walkSection.addDestinationSpot(new NTRouteSpotLocation(destination));
        // Only the given priority is enabled, whatever the user's plan.
        walkSection.setEnabledPriority(priority, true);
        return walkSection;
    }

    /**
     * Create NTWalkSection from the first location as origin, the last as destination
     * and the rest as via spots. Returns null when fewer than two locations are given.
     */
    public static NTWalkSection createViaWalkSection(List<StoredLocation> locations) {
        // Fewer than two points cannot form an origin and a destination, so null is returned; the
        // isEmpty check is already covered by size < 2.
        if (locations == null || locations.isEmpty() || locations.size() < 2) {
            return null;
        }

        final int size = locations.size();
        final NTWalkSection section = new NTWalkSection();

        final NTRouteSpotLocation departure = new NTRouteSpotLocation(locations.get(0).toGeoLocation());
        section.addOriginSpot(departure);

        // Via spots are the points strictly between the first and last; for 4 locations, indices 1
        // and 2. With exactly 2 there are none.
        if (size > 2) {
            for (int i = 1; i < size - 1; i++) {
                section.addViaSpot(locations.get(i).toGeoLocation());
            }
        }

        // The last element is always the destination, even when it matches the origin.
        final NTRouteSpotLocation destination = new NTRouteSpotLocation(locations.get(size - 1).toGeoLocation());
        section.addDestinationSpot(destination);

        return section;
    }
}
