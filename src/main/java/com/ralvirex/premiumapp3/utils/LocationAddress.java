/*
 * Turns coordinates or place names into Android Address lists, keeps only the addresses whose
 * country code matches a shared last-seen country, and wraps the result in
 * EVENT_ADDRESS_AVAILABLE. An instance holds the latest address list and whether it serves the
 * pickup or the destination field. The static LAST_LOCALE is shared by all instances and is only
 * set by coordinate lookups or the device default, so later by-name lookups are filtered against
 * it. Two async wrappers report through a CompleteInterface: one downloads recent destinations,
 * the other picks a coordinate geocode or a places lookup from Bundle keys.
 */
package com.ralvirex.premiumapp3.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.feed.CompleteInterface;
import com.ralvirex.premiumapp3.feed.GetLocationAddressConfirm;
import com.ralvirex.premiumapp3.feed.GetRecentDestinationAddresses;
import com.ralvirex.premiumapp3.feed.ResultType;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.squareup.otto.Produce;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class LocationAddress {

	public static LocationAddress mLocationAddress = null;

	public enum TARGET_ADDRESS_TYPE { PICKUP_ADDRESS, DESTINATION_ADDRESS }	
	
	private static final int DEFAULT_NUMBER_OF_ADDRESSES_TO_LOOKUP = 1;	
	
	public static final class MetaData {
		/**
		 * Endpoint for recent destinations, built from the "GetAppRecents" name and passed to the
		 * download task in performGetRecentDestinationAddresses.
		 */
		public static final String URL = Utility.getUri("GetAppRecents");
	}			
	
	/**
	 * Country code used to filter every lookup result, shared across instances; once set it only
	 * changes when a coordinate lookup returns at least one address.
	 */
	public static String LAST_LOCALE = null;
	
	private TARGET_ADDRESS_TYPE mTargetAddressType = TARGET_ADDRESS_TYPE.PICKUP_ADDRESS;	
	
	private List<Address> mAddresses;
	private String addressFirstLine;
	private static MainThreadBus mBus = ApplicationInstance.mBus;
		
	public LocationAddress(final LatLng latLng) {
		getLocalLocationAddresses(latLng, DEFAULT_NUMBER_OF_ADDRESSES_TO_LOOKUP);
	}

	public LocationAddress(final String address) {
		addressFirstLine = address;
		updateAllSubscribers(false);
	}

	public LocationAddress(final LatLng latLng, final int numberofAddresses) {
		getLocalLocationAddresses(latLng, numberofAddresses);
	}
	
	/**
	 * A true "target_Address_type" selects pickup and false selects destination; without the key
	 * the pickup default stays.
	 */
	public LocationAddress(final Bundle parameters) {
		if (parameters.containsKey("target_Address_type")) {
			if (parameters.getBoolean("target_Address_type")) {
				Debug.info("pickup target!!");
				mTargetAddressType = TARGET_ADDRESS_TYPE.PICKUP_ADDRESS;
	 		} else {
				Debug.info("destination target");
				mTargetAddressType = TARGET_ADDRESS_TYPE.DESTINATION_ADDRESS;
			 }			
		}
	}
	
	public void setTargetAddressesType(final TARGET_ADDRESS_TYPE target_address_type) {
		mTargetAddressType = target_address_type;
	}

	public TARGET_ADDRESS_TYPE getTargetAddressType() {
		return mTargetAddressType;
	}

	/**
	 * Geocoder.getFromLocation blocks on a lookup, so this belongs on a background thread, as in
	 * performLocalLocationAddressDownload; an IOException leaves mAddresses null, which later code
	 * reads as failure.
	 */
	public void getLocalLocationAddresses(final LatLng latLng, final int numberOfAddressesToLookup) {
		Geocoder geocoder = new Geocoder(ApplicationInstance.getContext());
		try {
			mAddresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, numberOfAddressesToLookup);
			
			// The first result's country becomes LAST_LOCALE; an empty result only falls back to
			// the device country when no country was recorded yet.
			if ((mAddresses != null) && (mAddresses.size() > 0)) {
				LAST_LOCALE = mAddresses.get(0).getCountryCode();
			}
			else {
				if (LAST_LOCALE == null) {
					LAST_LOCALE = Locale.getDefault().getCountry();						
				}
			}
			
		} catch (IOException ex) {
			ex.printStackTrace();
			mAddresses = null;
		}			
		updateAllSubscribers(false);
	
	}

	/**
	 * Unlike the coordinate lookup this never updates LAST_LOCALE, so name matches outside the
	 * last recorded country are dropped.
	 */
	public void getLocationAddressesByName(final String address, final int numberofAddressesToLookup) {
		Debug.info("parameters: address: " + address + " numberofAddresses: " + numberofAddressesToLookup);
		Geocoder geocoder = new Geocoder(ApplicationInstance.getContext());
		try {
			mAddresses = geocoder.getFromLocationName(address, numberofAddressesToLookup);
		} catch (IOException ex) {
			ex.printStackTrace();
			mAddresses = null;
		}
		
		updateAllSubscribers(true);
		
	}

	/**
	 * If either coordinate is missing the returned Location keeps its default coordinates rather
	 * than failing.
	 */
	public  static Location getLocation(final Address address) {
		Location location = new Location("");		
		if (address.hasLatitude() && address.hasLongitude()) {			
			location.setLatitude(address.getLatitude());		
			location.setLongitude(address.getLongitude());
		}
		return location;		
	}	
	
	/**
	 * Otto calls this when a subscriber registers, handing it the current list, which may be null.
	 */
	@Produce
	public EVENT_ADDRESS_AVAILABLE produceEventAddressAvailable() {
		Debug.info();
		return new EVENT_ADDRESS_AVAILABLE(mAddresses, LocationClient.getInstance().getLocationAddressUpdatedManually(), mTargetAddressType, false, false);
	}	

	/**
	 * Filters mAddresses in place against LAST_LOCALE; a null or empty list returns without
	 * building an event.
	 */
	public void updateAllSubscribers(final boolean search) {		
		Debug.info();
		if (mAddresses != null) {
			if (mAddresses.size() > 0) {
				boolean runAgain = false;
				// Removing index i shifts the next address into i before the loop moves on, so it
				// is skipped; the outer loop repeats until a pass removes nothing. With
				// LAST_LOCALE "GB" and codes [GB, FR, FR], pass one keeps GB, removes one FR and
				// skips the other, pass two removes it and pass three stops.
				do {
					runAgain = false;
					
					for (int i = 0; i < mAddresses.size(); i++) {
						Debug.info("address = " + mAddresses.get(i).toString());
						// We need to check whether this looked up address matches the original country lookup..
						
						LAST_LOCALE = (LAST_LOCALE == null) ? Locale.getDefault().getCountry() : LAST_LOCALE;					
																	
						// Addresses with no country code are removed too.
						if ((mAddresses.get(i).getCountryCode() == null) || !(LAST_LOCALE.contentEquals(mAddresses.get(i).getCountryCode()))) {
							mAddresses.remove(i);
							runAgain = true;
						}
					}				
				} while (runAgain);
				
				if (mAddresses.size() > 0) {
					new EVENT_ADDRESS_AVAILABLE(mAddresses, LocationClient.getInstance().getLocationAddressUpdatedManually(), mTargetAddressType, search);			
				}
			}
		}
	}

	/**
	 * Expects "address_first_line" and a LatLng under "location"; a missing location throws on the
	 * next line. The lookup is biased to bounds of radius 8000.0 around that point.
	 */
	public static void getPlaceBasedOnName(final Bundle data) {
		
		String townNameOrPostcode = data.getString("address_first_line");		
		LatLng location = (LatLng)data.get("location");

		LatLngBounds latLngBounds = Utility.convertCenterAndRadiusToBounds(new LatLng(location.latitude, location.longitude), 8000.0);
		Debug.info("latlongbound = " + latLngBounds.toString());
		Collection<Integer> placeTypes = new ArrayList<Integer>();
		placeTypes.add(1021);
		
		AutocompleteFilter acf = new AutocompleteFilter.Builder().setTypeFilter(39). build();				
		LocationClient.getInstance().performPlacesLookup(townNameOrPostcode, acf, latLngBounds);							
	}	

	/**
	 * The callback's complete runs only when both the result and its payload are non-null;
	 * otherwise the caller gets no callback at all, while cancellation always reports through
	 * cancelled.
	 */
	public AsyncTask performGetRecentDestinationAddresses(final Bundle parameters, final CompleteInterface completeInterface) {
		Tasks.DownloadJSON<GetRecentDestinationAddresses> retVal = new Tasks.DownloadJSON<GetRecentDestinationAddresses>() {
			@Override
			protected void onPreExecute() {
				// Nothing...
				// Can be used an pre-empt background task
			}
			
			@Override
			protected void onPostExecute(GetRecentDestinationAddresses result, int responseCode) {
				Debug.info();
				if (result == null || result.payload == null) { 
					Debug.info("result is null!!!");
				} else {					
					completeInterface.complete(result);
				}
			}
			
			@Override
			protected void onCancelled(GetRecentDestinationAddresses result) {
				Debug.info();
				if (result == null) {
					Debug.info("result was null!!!!");
				}
				completeInterface.cancelled(GetRecentDestinationAddresses.getCancelled());
			}
		};
		retVal.execute(new ResultType(MetaData.URL, GetRecentDestinationAddresses.class, 
				                      GetRecentDestinationAddresses.getDefaults(parameters)));
		return (retVal);	
	}

	/**
	 * Geocoding runs in doInBackground, so mAddresses is written off the main thread before
	 * onPostExecute reads the result.
	 */
	public AsyncTask performLocalLocationAddressDownload(final Bundle parameters, final CompleteInterface completeInterface) {
		Tasks.StandardTask<GetLocationAddressConfirm> retVal = new Tasks.StandardTask<GetLocationAddressConfirm>() {
			@Override
			protected void onPreExecute() {
				// Nothing...
				// Can be used an pre-empt background task
			}

			@Override
			protected GetLocationAddressConfirm doInBackground(final Void... pVoid) {
				GetLocationAddressConfirm retVal = new GetLocationAddressConfirm();

				// "multi_address_lookup" sets how many geocoder results to ask for, defaulting to
				// one.
				int numberOfAddressesToLookup = parameters.getInt("multi_address_lookup", 1);
			
				Debug.info();	
				
				// The lat/long key takes precedence over the by-name key. With neither key, with
				// a null location, or when the geocoder fails, status stays false.
				if (parameters.containsKey("local_address_lookup_by_lat_long")) {
					LatLng location = parameters.getParcelable("location");								
					
					if (location != null) {
						Debug.info("configured to location....");
						getLocalLocationAddresses(location, numberOfAddressesToLookup);
						// Status mirrors whether the geocoder call succeeded, even if the country
						// filter then empties the list.
						retVal.status = (mAddresses != null);
					}
						
				} else if (parameters.containsKey("local_address_lookup_byname")) {
					Debug.info("configured by firstline address");
					parameters.getString("address_first_line");
					
					// City name, postcode etc
					getPlaceBasedOnName(parameters);
					
					// The places lookup is only started here, so status is set without waiting for
					// its outcome.
					retVal.status = true;
				}
							
				if (retVal == null) {
					Debug.info("retval was null!!!");
				} else {					
					Debug.info("retval is not null...");
				}
					
				return retVal;
			}
			
			@Override
			protected void onPostExecute(GetLocationAddressConfirm result) {
				Debug.info();
				if (result == null) { 
					Debug.info("result is null!!!");
				} else {
					// A false status gives the caller neither complete nor cancelled.
					if (result.status == true) {
						completeInterface.complete(result);
					}
				}
			}
			
			@Override
			protected void onCancelled(GetLocationAddressConfirm result) {
				Debug.info();
				if (result == null) {
					Debug.info("result was null!!!!");
				}
				// Cancellation always notifies the caller, with the cancelled marker from
				// GetLocationAddressConfirm.
				completeInterface.cancelled(GetLocationAddressConfirm.getCancelled());
			}
		};
		retVal.execute();
		return (retVal);	
	}	
	
	
}
