/*
 * Gson result for an address search whose "Content" array maps to POIAddress objects, which can be
 * converted to Android Address objects in the same order.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAddressByQueryResult extends BaseResult{

    public GetAddressByQueryResult(){}

    @SerializedName("Content")
    public List<POIAddress> content;

    /**
     * content must be non-null; an empty list yields an empty result.
     */
    public List<Address> getPOIAddressesAsAddresses(){
        List<Address> tempAddressList = new ArrayList<>();
        for (POIAddress poiAddress : content) {
            tempAddressList.add(poiAddress.getPOIAsAddress());
        }
        return tempAddressList;
    }

    public static class MetaData extends BaseClass.MetaData{

    }
}
