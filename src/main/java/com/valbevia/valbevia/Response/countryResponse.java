package com.valbevia.valbevia.Response;

/**
 * Reply of country.php (country list joined by "@", or state and city of a pincode) and country_code.php (countrycode).
 */
public class countryResponse {
    private String country;
    private String state_name;
    private String city_name;
    private String countrycode;

    public String getCountry() {
        return country;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCountrycode() {
        return countrycode;
    }
}
