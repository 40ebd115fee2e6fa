/*
 * Checks GeoHash encoding, decoding to cell centres, and neighbour lists.
 */
package com.valvora.commons.geo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class GeoHashTest {

    private final GeoHash geoHash = new GeoHash();

    @Test
    void encodesAndDecodesToTheCellCentre() {
        assertEquals("WX4G0EC1", geoHash.encode(116.3906, 39.9232, 8));

        GeoHash.GeoPoint point = geoHash.decode("wx4g0ec1");
        assertEquals(116.39070510864258, point.lng);
        assertEquals(39.923200607299805, point.lat);
        assertEquals("WX4G0EC1", geoHash.encode(point.lng, point.lat, 8));

        // '2' is the bits 00010. Longitude takes bits 0,0,0, narrowing it to -180..-135 with
        // centre -157.5; latitude takes 0,1, narrowing it to -45..0 with centre -22.5.
        point = geoHash.decode("2");
        assertEquals(-157.5, point.lng);
        assertEquals(-22.5, point.lat);
        assertEquals("2", geoHash.encode(point.lng, point.lat, 1));
    }

    @Test
    void neighborsRowByRowAndNoneBeyondThePole() {
        // Neighbours come row by row from north to south, each row from west to east, with the
        // cell itself in the middle.
        assertEquals(List.of("WX4G0EBF", "WX4G0EC4", "WX4G0EC6",
                        "WX4G0EBC", "WX4G0EC1", "WX4G0EC3",
                        "WX4G0EBB", "WX4G0EC0", "WX4G0EC2"),
                geoHash.neighbors("WX4G0EC1"));
        // At the north edge there is no row above, so only six cells remain, with the cell's own
        // row first.
        assertEquals(List.of("GZZZ", "UPBP", "UPBR", "GZZY", "UPBN", "UPBQ"), geoHash.neighbors("UPBP"));
    }
}
