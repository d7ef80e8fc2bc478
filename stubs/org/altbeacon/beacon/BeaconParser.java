// Stand-in for the AltBeacon library (org.altbeacon.beacon), which no registry here serves; beacons are simulated.
package org.altbeacon.beacon;

import java.util.regex.Pattern;

/** A beacon layout such as "m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24". */
public class BeaconParser {
    private static final Pattern TERM = Pattern.compile("[mipdsx]:\\d+-\\d+(=[0-9A-Fa-f]+)?[lv]?");

    /** Checks a layout of comma-separated terms; throws IllegalArgumentException for a malformed one. */
    public BeaconParser setBeaconLayout(String beaconLayout) {
        for (String term : beaconLayout.split(",")) {
            if (!TERM.matcher(term).matches()) {
                throw new IllegalArgumentException("Cannot parse beacon layout term: " + term);
            }
        }
        return this;
    }
}
