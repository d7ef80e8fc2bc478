// Stand-in for the AltBeacon library (org.altbeacon.beacon), which no registry here serves; beacons are simulated.
package org.altbeacon.beacon;

import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ranges and monitors regions over {@link SimulatedBeacons}: a ranged region's rangedBeacons gets
 * the matching beacons on start and on each change; a monitored region's regionState gets 1
 * (inside) or 0 (outside) on start and whenever that flips.
 */
public class BeaconManager {
    private static BeaconManager instance;
    private final List<BeaconParser> beaconParsers = new CopyOnWriteArrayList<>();
    private final Map<Region, RegionViewModel> regionViewModels = new HashMap<>();
    private final Set<Region> rangedRegions = new LinkedHashSet<>();
    /** Monitored regions with the state last reported (null before the first report). */
    private final Map<Region, Integer> monitoredRegions = new HashMap<>();
    private long foregroundBetweenScanPeriod = 0;
    private long backgroundBetweenScanPeriod = 300000;

    private BeaconManager() {
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    /** True while any region is ranged or monitored. */
    public synchronized boolean isAnyConsumerBound() {
        return !rangedRegions.isEmpty() || !monitoredRegions.isEmpty();
    }

    /**
     * Only allowed before any consumer is bound. The simulation scans without a service, so the
     * notification is not shown.
     */
    public synchronized void enableForegroundServiceScanning(Notification notification, int notificationId) {
        if (isAnyConsumerBound()) {
            throw new IllegalStateException("May not be called after consumers are already bound.");
        }
    }

    /** The simulation has no scan schedule, so this setting changes nothing. */
    public void setEnableScheduledScanJobs(boolean enabled) {
    }

    public synchronized long getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    public synchronized void setForegroundBetweenScanPeriod(long period) {
        foregroundBetweenScanPeriod = period;
    }

    public synchronized long getBackgroundBetweenScanPeriod() {
        return backgroundBetweenScanPeriod;
    }

    public synchronized void setBackgroundBetweenScanPeriod(long period) {
        backgroundBetweenScanPeriod = period;
    }

    public List<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    public synchronized RegionViewModel getRegionViewModel(Region region) {
        RegionViewModel viewModel = regionViewModels.get(region);
        if (viewModel == null) {
            viewModel = new RegionViewModel();
            regionViewModels.put(region, viewModel);
        }
        return viewModel;
    }

    public synchronized void startMonitoring(Region region) {
        if (!monitoredRegions.containsKey(region)) {
            monitoredRegions.put(region, null);
        }
        update();
    }

    public synchronized void startRangingBeacons(Region region) {
        rangedRegions.add(region);
        update();
    }

    public synchronized void stopRangingBeacons(Region region) {
        rangedRegions.remove(region);
    }

    static void beaconsChanged() {
        BeaconManager manager;
        synchronized (BeaconManager.class) {
            manager = instance;
        }
        if (manager != null) {
            synchronized (manager) {
                manager.update();
            }
        }
    }

    private void update() {
        for (Region region : rangedRegions) {
            post(getRegionViewModel(region).getRangedBeacons(), SimulatedBeacons.matching(region));
        }
        for (Map.Entry<Region, Integer> monitored : monitoredRegions.entrySet()) {
            Integer state = SimulatedBeacons.matching(monitored.getKey()).isEmpty() ? 0 : 1;
            if (!state.equals(monitored.getValue())) {
                monitored.setValue(state);
                post(getRegionViewModel(monitored.getKey()).getRegionState(), state);
            }
        }
    }

    /** Sets the value at once on the main thread, else posts it to the main thread. */
    private static <T> void post(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
