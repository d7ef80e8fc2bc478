// Stand-in for the AltBeacon library (org.altbeacon.beacon), which no registry here serves; beacons are simulated.
package org.altbeacon.beacon;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

/** A beacon identifier: a UUID (16 bytes), a 0-65535 integer (2 bytes) or other hex bytes. */
public class Identifier {
    private static final Pattern UUID_PATTERN = Pattern.compile("[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}");
    private static final Pattern DECIMAL_PATTERN = Pattern.compile("[0-9]+");
    private static final Pattern HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]*");
    private final byte[] value;

    private Identifier(byte[] value) {
        this.value = value;
    }

    /**
     * Parses "0x"-prefixed hex, a dashed UUID, a decimal integer 0-65535, or hex without a prefix;
     * throws IllegalArgumentException for anything else.
     */
    public static Identifier parse(String text) {
        if (text.startsWith("0x") && HEX_PATTERN.matcher(text.substring(2)).matches()) {
            return fromHex(text.substring(2));
        }
        if (UUID_PATTERN.matcher(text).matches()) {
            UUID uuid = UUID.fromString(text);
            return new Identifier(ByteBuffer.allocate(16)
                    .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
        }
        if (DECIMAL_PATTERN.matcher(text).matches()) {
            if (text.length() > 5 || Integer.parseInt(text) > 0xFFFF) {
                throw new IllegalArgumentException("Decimal identifiers must be between 0 and 65535: " + text);
            }
            int number = Integer.parseInt(text);
            return new Identifier(new byte[] { (byte) (number >> 8), (byte) number });
        }
        if (!text.isEmpty() && HEX_PATTERN.matcher(text).matches()) {
            return fromHex(text);
        }
        throw new IllegalArgumentException("Unable to parse identifier: " + text);
    }

    /** Big-endian bytes of the hex digits; an odd count gets a leading zero. */
    private static Identifier fromHex(String hex) {
        String even = hex.length() % 2 == 0 ? hex : "0" + hex;
        byte[] bytes = new byte[even.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(even.substring(2 * i, 2 * i + 2), 16);
        }
        return new Identifier(bytes);
    }

    /** The unsigned value; only identifiers of at most 2 bytes are integers. */
    public int toInt() {
        if (value.length > 2) {
            throw new UnsupportedOperationException("Only identifiers of up to 2 bytes are integers");
        }
        int result = 0;
        for (byte b : value) {
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    /** Decimal for 2 bytes, a lowercase dashed UUID for 16 bytes, otherwise "0x" and lowercase hex. */
    @Override
    public String toString() {
        if (value.length == 2) {
            return Integer.toString(toInt());
        }
        if (value.length == 16) {
            ByteBuffer buffer = ByteBuffer.wrap(value);
            return new UUID(buffer.getLong(), buffer.getLong()).toString();
        }
        StringBuilder hex = new StringBuilder("0x");
        for (byte b : value) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier && Arrays.equals(value, ((Identifier) other).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
