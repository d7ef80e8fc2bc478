package com.ixsato.lite.bleLibrary;

/** Transport for GATT connections */
public enum Transport {
    /** No preference of physical transport for GATT connections to remote dual-mode devices */
    AUTO(0),

    /** Prefer BR/EDR transport. */
    BR_EDR(1),

    /** Prefer LE transport */
    LE(2);

    public final int value;

    Transport(int value) {
        this.value = value;
    }

    public static Transport fromValue(int value) {
        for (Transport transport: values()) {
            if (transport.value == value) {
                return transport;
            }
        }
        // Any unknown code falls back to AUTO instead of failing, so callers never get null.
        return AUTO;
    }
}
