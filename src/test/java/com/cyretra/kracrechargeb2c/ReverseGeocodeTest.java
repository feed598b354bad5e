package com.cyretra.kracrechargeb2c;

import static org.junit.Assert.assertEquals;

import com.cyretra.kracrechargeb2c.api.ReverseGeocode;

import org.junit.Test;

import standin.StandInServer;

public class ReverseGeocodeTest {

    @Test
    public void nearestPlaceOrNothing() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            assertEquals("Apollo Bandar, Colaba, Mumbai, Maharashtra 400001, India", ReverseGeocode.getFromLocation(18.9225, 72.8340));
            assertEquals("Fort, Mumbai, Maharashtra 400001, India", ReverseGeocode.getFromLocation(18.9380, 72.8350));
            assertEquals("Rajpath, India Gate, New Delhi, Delhi 110001, India", ReverseGeocode.getFromLocation(28.6100, 77.2300));
            assertEquals("", ReverseGeocode.getFromLocation(0, 0));
        } finally {
            server.stop();
        }
        // stop leaves the proxy properties set, so this lookup hits a closed port and must still
        // give an empty string.
        assertEquals("", ReverseGeocode.getFromLocation(18.9225, 72.8340));
    }
}
