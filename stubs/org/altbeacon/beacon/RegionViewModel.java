// Stand-in for the AltBeacon library (org.altbeacon.beacon), which no registry here serves; beacons are simulated.
package org.altbeacon.beacon;

import androidx.lifecycle.MutableLiveData;

import java.util.Collection;

/** Live results for one region: inside (1) / outside (0) while monitored, beacons in range while ranged. */
public class RegionViewModel {
    private final MutableLiveData<Integer> regionState = new MutableLiveData<>();
    private final MutableLiveData<Collection<Beacon>> rangedBeacons = new MutableLiveData<>();

    public MutableLiveData<Integer> getRegionState() {
        return regionState;
    }

    public MutableLiveData<Collection<Beacon>> getRangedBeacons() {
        return rangedBeacons;
    }
}
