package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Country;
import com.owlike.genson.annotation.JsonProperty;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 국가 리스트 JsonData.
 *
 */
public class CountryInfos<E extends Country> implements JsonData {
    public final List<E> countries;

    private Set<String> mCountries = new HashSet<>();
    private Set<String> mMultiLanguages = new HashSet<>();

    public CountryInfos(
            @JsonProperty("countries") List<E> countries
    ) {
        // The public list cannot be modified through this field, but it wraps the caller's list,
        // so later changes to that list still show through.
        this.countries = Collections.unmodifiableList(countries);
        // The first time a code appears it goes into mCountries, and any repeat marks it
        // multi-language, e.g. codes A, B, A give {A}.
        for (E e : countries) {
            if (!mCountries.add(e.countryCode)) {
                mMultiLanguages.add(e.countryCode);
            }
        }
    }

    /**
     * Check if there is more than one set of data for a given country code.
     *
     * @param countryCode a key code of country data to be checked
     * @return true if countries set contains more than one data for the given code,
     * false otherwise
     */
    public boolean hasMultiLanguages(String countryCode) {
        return mMultiLanguages.contains(countryCode);
    }

}
