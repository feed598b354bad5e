/*
 * Turns a latitude and longitude into a street address by querying the Google geocoding web
 * service and reading the first result's formatted_address; any failure yields an empty string.
 */
package com.cyretra.kracrechargeb2c.api;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocode {

    public static String getFromLocation(double latitude, double longitude) {

        String url = "http://maps.googleapis.com/maps/api/geocode/json?";
        url += "latlng=" + latitude + "," + longitude
                + "&sensor=false";
        // Stays empty on a failed request, so parsing the empty body throws and the method returns
        // an empty string.
        String response = "";
        String result = "";
        try {
            response = CustomHttpClient.executeHttpGet(url);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            JSONArray jarray = (new JSONObject(response)).getJSONArray("results");
            // Runs once, reading only results[0]; an empty array throws and returns empty.
            for (int i = 0; i < 1; i++) {
                try {
                    result = jarray.getJSONObject(i).getString(
                            "formatted_address");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return result;
                }
            }
        } catch (JSONException e) {
            System.out.println("result catch="+result);
        }


        return result;
    }

}
