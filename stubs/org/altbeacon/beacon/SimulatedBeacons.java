// Stand-in for the AltBeacon library (org.altbeacon.beacon), which no registry here serves; beacons are simulated.
package org.altbeacon.beacon;

import java.util.ArrayList;
import java.util.List;

/** Beacons a run or a test puts in range; ranged and monitored regions follow every change. */
public final class SimulatedBeacons {
    private static final List<Beacon> IN_RANGE = new ArrayList<>();

    private SimulatedBeacons() {
    }

    /** Puts the beacon in range, replacing an equal one (e.g. to change its distance). */
    public static void add(Beacon beacon) {
        synchronized (IN_RANGE) {
            IN_RANGE.remove(beacon);
            IN_RANGE.add(beacon);
        }
        BeaconManager.beaconsChanged();
    }

    public static void remove(Beacon beacon) {
        synchronized (IN_RANGE) {
            IN_RANGE.remove(beacon);
        }
        BeaconManager.beaconsChanged();
    }

    public static void clear() {
        synchronized (IN_RANGE) {
            IN_RANGE.clear();
        }
        BeaconManager.beaconsChanged();
    }

    /** The beacons in range that the region matches. */
    static List<Beacon> matching(Region region) {
        List<Beacon> result = new ArrayList<>();
        synchronized (IN_RANGE) {
            for (Beacon beacon : IN_RANGE) {
                if (region.matches(beacon)) result.add(beacon);
            }
        }
        return result;
    }
}
