/*
 * Encodes a longitude/latitude pair into a base-32 geohash string and back, and finds the codes of
 * adjacent cells. Encoding halves each coordinate range once per bit, interleaves the bits
 * starting with longitude, and packs every five bits into one table byte. Decoding runs the same
 * steps in reverse and returns the centre of the cell. Neighbor lookup works on characters alone:
 * it moves the last character inside a position table and passes any overflow on to the prefix
 * recursively. The only state is constant ranges and tables that no method changes.
 */
package com.valvora.commons.geo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;

public final class GeoHash {

    /**
     * Full coordinate ranges that toBits and fromBits halve; each method narrows its own parameter
     * copies, so these fields stay fixed.
     */
    private final double minLng = -180;
    private final double maxLng = 180;
    private final double minLat = -90;
    private final double maxLat = 90;

    public String encode(double lng, double lat, int codeLength) {
        // Each character holds 5 bits and longitude gets the odd extra bit; for example,
        // codeLength 5 gives 25 bits, 13 for longitude and 12 for latitude.
        int iterationsLng = (int)Math.ceil(codeLength * 5/2.0);
        int iterationsLat = (int)Math.floor(codeLength * 5/2.0);
        byte[] lngBits = this.toBits(lng, minLng, maxLng, iterationsLng);
        byte[] latBits = this.toBits(lat, minLat, maxLat, iterationsLat);
        byte[] mergedBits = this.mergeBits(lngBits, latBits);
        byte[] base32Bytes = this.toBase32Bytes(mergedBits);
        return new String(base32Bytes);
    }

    public GeoPoint decode(String code) {
        // Uppercasing lets lowercase input match the table bytes, and the bit count is five times
        // the length, so splitBits recovers the same split that encode used.
        code = code.toUpperCase();
        byte[] base32Bytes = code.getBytes(StandardCharsets.UTF_8);
        byte[] mergedBits = this.fromBase32Bytes(base32Bytes);
        ImmutablePair<byte[], byte[]> pair = this.splitBits(mergedBits);
        byte[] lngBits = pair.left;
        byte[] latBits = pair.right;
        double lng = this.fromBits(lngBits, minLng, maxLng);
        double lat = this.fromBits(latBits, minLat, maxLat);
        return new GeoPoint(lng, lat);
    }

    /**
     * Halves [min,max] once per bit, writing 1 when value is at or above the midpoint and 0
     * otherwise; for example, lng 100 gives 1 (midpoint 0), 1 (midpoint 90), 0 (midpoint 135).
     */
    private byte[] toBits(double value, double min, double max, int iterations) {
        byte[] bits = new byte[iterations];
        for (int i = 0; i < iterations; i++) {
            double middle = (min + max) / 2;
            if (value < middle) {
                bits[i] = 0;
                max = middle;
            } else {
                bits[i] = 1;
                min = middle;
            }
        }
        return bits;
    }

    /**
     * Returns the centre of the final interval, so the point lies inside its cell. Empty bits
     * return the centre of the whole range, 0.
     */
    private double fromBits(byte[] bits, double min, double max) {
        double middle = 0;
        for (int i = 0, len = bits.length; i < len; i++) {
            middle = (min + max) / 2;
            if (bits[i] == 0) {
                max = middle;
            } else {
                min = middle;
            }
        }
        return (min + max) / 2;
    }

    private byte[] mergeBits(byte[] lngBits, byte[] latBits) {
        byte[] merged = new byte[lngBits.length + latBits.length];
        for (int i = 0, len = merged.length; i < len; i++) {
            // Even positions take longitude and odd positions take latitude; the longitude array
            // is never shorter, so i/2 stays in range.
            if (i % 2 == 0) {
                merged[i] = lngBits[i/2];
            } else {
                merged[i] = latBits[i/2];
            }
        }
        return merged;
    }

    private ImmutablePair<byte[], byte[]> splitBits(byte[] merged) {
        // ceil and floor mirror encode, so an odd total gives longitude the extra bit.
        int iterationsLng = (int)Math.ceil(merged.length / 2.0);
        int iterationsLat = (int)Math.floor(merged.length / 2.0);
        byte[] lngBits = new byte[iterationsLng];
        byte[] latBits = new byte[iterationsLat];
        for (int i = 0, len = merged.length; i < len; i++) {
            if (i % 2 == 0) {
                lngBits[i/2] = merged[i];
            } else {
                latBits[i/2] = merged[i];
            }
        }
        return ImmutablePair.of(lngBits, latBits);
    }

    /**
     * Indexed by a 5-bit value from 0 to 31; fromBase32Bytes reverses the lookup by finding the
     * byte's position.
     */
    private final byte[] ENCODE_TABLE = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39,
                                          0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x4a, 0x4b, 0x4d,
                                          0x4e, 0x50, 0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58,
                                          0x59, 0x5a };

    private byte[] toBase32Bytes(byte[] bits) {
        byte[] bytes = new byte[bits.length/5];
        for (int i = 0, len = bytes.length; i < len; i++) {
            int b = 0;
            for (int j = 0; j < 5; j++) {
                // Packs five bits most significant first; for example, bits 0,1,1,0,1 give index
                // 13.
                b = (b << 1) | bits[i*5+j];
            }
            bytes[i] = ENCODE_TABLE[b];
        }
        return bytes;
    }

    private byte[] fromBase32Bytes(byte[] bytes) {
        byte[] bits = new byte[bytes.length * 5];
        for (int i = 0, len = bytes.length; i < len; i++) {
            int b = ArrayUtils.indexOf(ENCODE_TABLE, bytes[i]);
            for (int j = 0; j < 5; j++) {
                // Unpacks the table index back into five bits, most significant first.
                bits[i*5+j] = (byte)((b >> (5 - j - 1)) & 1);
            }
        }
        return bits;
    }


    /**
     * Tries every offset pair from -1 to 1 on both axes, including (0,0), which returns the code
     * itself. Offsets that throw IllegalArgumentException are left out, so the list can hold fewer
     * than nine codes.
     */
    public List<String> neighbors(String code) {
        code = code.toUpperCase();
        List<String> neighbors = new ArrayList<>();
        for (int row = -1; row <= 1; row++) {
            for (int col = -1; col <= 1; col++) {
                try {
                    neighbors.add(neighbor(code, col, row));
                } catch (IllegalArgumentException e) {

                    // nothing
                }
            }
        }
        return neighbors;
    }

    /**
     * 4 rows by 8 columns, used for characters at even positions; EVEN_TABLE is 8 by 4 and serves
     * odd positions. A character's row and column give its place in the grid.
     */
    private final byte[][] ODD_TABLE = { { 0x42, 0x43, 0x46, 0x47, 0x55, 0x56, 0x59, 0x5A },
                                         { 0x38, 0x39, 0x44, 0x45, 0x53, 0x54, 0x57, 0x58 },
                                         { 0x32, 0x33, 0x36, 0x37, 0x4B, 0x4D, 0x51, 0x52 },
                                         { 0x30, 0x31, 0x34, 0x35, 0x48, 0x4a, 0x4e, 0x50 } };

    private final byte[][] EVEN_TABLE = { { 0x50, 0x52, 0x58, 0x5a },
                                          { 0x4e, 0x51, 0x57, 0x59 },
                                          { 0x4a, 0x4d, 0x54, 0x56 },
                                          { 0x48, 0x4b, 0x53, 0x55 },
                                          { 0x35, 0x37, 0x45, 0x47 },
                                          { 0x34, 0x36, 0x44, 0x46 },
                                          { 0x31, 0x33, 0x39, 0x43 },
                                          { 0x30, 0x32, 0x38, 0x42 } };

    /**
     * Recursive: the last character moves by the offsets inside its table with wraparound, and any
     * overflow becomes the offset applied to the prefix.
     */
    public String neighbor(String code, int offsetX, int offsetY) {
        if ((offsetX == 0 && offsetY == 0) || code.length() == 0) {
            return code;
        }
        final int index = code.length() - 1;
        final char c = code.charAt(index);
        final byte[][] table = (index % 2 == 0) ? ODD_TABLE : EVEN_TABLE;
        int row = 0;
        int col = 0;
        int rows = 0;
        int cols = 0;
        boolean found = false;
        // The labelled break leaves both loops so row and col keep the matched position; rows and
        // cols are set by the loop headers, so they hold that table's sizes.
        lp: for (row = 0, rows = table.length; row < rows; row++) {
            for (col = 0, cols = table[row].length; col < cols; col++) {
                if (table[row][col] == c) {
                    found = true;
                    break lp;
                }
            }
        }
        if (found == false) {
            // not a valid geohash character
            throw new IllegalArgumentException();
        }
        int offsetPY = uplevelOffset(rows, row, offsetY);
        int offsetPX = uplevelOffset(cols, col, offsetX);
        if (index == 0) {
            // the first character cannot move vertically out of its range
            if (offsetPY != 0) {
                throw new IllegalArgumentException();
            } else {
                // Horizontal overflow is dropped here, so the column simply wraps within the first
                // character's table.
                offsetPX = 0;
            }
        }
        row = move(rows, row, offsetY);
        col = move(cols, col, offsetX);
        // After the first character the prefix is empty, and neighbor returns it unchanged because
        // its length is 0.
        return neighbor(code.substring(0, index), offsetPX, offsetPY) + (char) (table[row][col]);
    }

    /**
     * Overflow passed to the parent level; for example, size 8, i 7, offset 1 gives 1, while i 0,
     * offset -1 gives -1/8 = 0, minus 1, so -1, and moves inside the table give 0.
     */
    private int uplevelOffset(int size, int i, int offset) {
        int offsetIndex = i + offset;
        if (offsetIndex >= 0) {
            return offsetIndex / size;
        } else {
            return (offsetIndex / size) - 1;
        }
    }

    /**
     * Position after wrapping; for example, size 8, i 7, +1 gives 0, and size 4, i 0, -1 gives
     * (0+4-1)%4 = 3.
     */
    private int move(int size, int i, int offset) {
        if (offset > 0) {
            return (i + offset) % size;
        } else {
            return (i + size + (offset % size)) % size;
        }
    }


    /**
     * Holder for a decoded cell centre, longitude first.
     */
    public static class GeoPoint {
        public final double lng;
        public final double lat;
        public GeoPoint(double lng, double lat) {
            this.lng = lng;
            this.lat = lat;
        }
    }
}
