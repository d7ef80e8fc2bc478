// Stand-in for the AltBeacon library (org.altbeacon.beacon), which no registry here serves; beacons are simulated.
package org.altbeacon.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A beacon seen in range: three identifiers (iBeacon UUID, major, minor) and its distance in meters. */
public class Beacon implements Parcelable {
    private final Identifier id1;
    private final Identifier id2;
    private final Identifier id3;
    private final double distance;

    public Beacon(Identifier id1, Identifier id2, Identifier id3, double distance) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
        this.distance = distance;
    }

    public Identifier getId1() {
        return id1;
    }

    public Identifier getId2() {
        return id2;
    }

    public Identifier getId3() {
        return id3;
    }

    /**
     * Returns the fixed distance given to the constructor, whereas AltBeacon estimates a beacon's
     * distance from its received signal strength and transmit power.
     */
    public double getDistance() {
        return distance;
    }

    /** Beacons are the same beacon when their identifiers are equal. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Beacon)) return false;
        Beacon beacon = (Beacon) other;
        return Objects.equals(id1, beacon.id1) && Objects.equals(id2, beacon.id2) && Objects.equals(id3, beacon.id3);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id1, id2, id3);
    }

    @Override
    public String toString() {
        return "id1: " + id1 + " id2: " + id2 + " id3: " + id3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id1.toString());
        out.writeString(id2.toString());
        out.writeString(id3.toString());
        out.writeDouble(distance);
    }

    public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(Identifier.parse(in.readString()), Identifier.parse(in.readString()),
                    Identifier.parse(in.readString()), in.readDouble());
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };
}
