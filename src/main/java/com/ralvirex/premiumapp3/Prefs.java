/*
 * Keeps the app's client-side state in Android SharedPreferences and links it to the shared Otto
 * event bus. One lazily created instance opens two preference files, one general and one for
 * auto-login credentials, and registers itself on the bus. Its @Subscribe methods store server
 * responses as they are posted: payment methods, addresses, app preferences, bookings and
 * registration. Its @Produce methods hand the latest stored value to each new subscriber. Most
 * objects are stored as Gson JSON under fixed keys through serialiseObject and deserialiseObject,
 * and every write is committed synchronously. It also drives a preference loading state machine
 * and keeps a rolling sum of map-marker call timings.
 */
package com.ralvirex.premiumapp3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.PictureDrawable;
import android.location.Location;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_AIRPORTS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOAD_STATE;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_READY;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYMENT_METHODS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_POPULAR_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_LAT_LONG_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_ADDRESS;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_DESTINATION_ADDRESSES;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.feed.AppGetPopularAddressesResult;
import com.ralvirex.premiumapp3.feed.AppPreferenceByName;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage;
import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;
import com.ralvirex.premiumapp3.feed.GetRecentDestinationAddresses;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.utils.DownloadQueue;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Prefs {
    private  SharedPreferences mPrefs;
    /**
     * One editor is shared by every setter in the general file, and each setter calls commit right
     * after its put, so writes are not batched.
     */
    private  SharedPreferences.Editor mEdit;
    /**
     * The bus is taken from ApplicationInstance when the field initialises, which happens before
     * the constructor body registers on it.
     */
    private MainThreadBus mBus = ApplicationInstance.mBus;
    private PrefsAPICallTimers mPrefsAPICallTimers = new PrefsAPICallTimers();
    /**
     * Singleton instance, set on the first getInstance call and never cleared.
     */
    private static Prefs mInstance = null;
    private static final String NAME = "preferences";
    private static final String PAYMENT_METHODS = "PAYMENT_METHODS";
    private static final String RECENT_ADDRESSES = "RECENT_ADDRESSES";
    private static final String POPULAR_ADDRESSES = "POPULAR_ADDRESSES";
    private static final String APP_PREFERENCES = "APP_PREFERENCES";
    private static final String DEFAULT_SETTINGS_LAST_MODIFIED = "";
    /**
     * Default loading stage returned by getPreferenceState when no stage has been stored yet.
     */
    private final static String PREFERENCE_STATE_DEFAULT = Settings.PreferencesState.PREFERENCES_STAGE_1_BOOTSTRAP.name();
    private  static final String SETTINGS_LAST_MODIFIED  = "LAST_MODIFIED";
    private  static final String PREFERENCE_STATE = "PREFERENCE_STATE";
    private  static final String SESSION_TOKEN = "SESSION_TOKEN";
    private static final String USER_PROFILE = "USER_PROFILE";
    /**
     * isLoggedIn compares the stored token against this null value, so a profile with any non-null
     * token counts as logged in.
     */
    private static final String SESSION_TOKEN_DEFAULT = null;
    private static final String AUTOLOGIN_SHARED_PREFERENCES = "AUTOLOGIN_SHARED_PREFERENCES";
    private static final String AUTOLOGIN_USERNAME_KEY = "AUTOLOGIN_USERNAME_KEY";
    private static final String AUTOLOGIN_PASSWORD_KEY = "AUTOLOGIN_PASSWORD_KEY";
    private static final String LAST_KNOWN_LATITUDE = "LAST_KNOWN_LATITUDE";
    private static final String LAST_KNOWN_LONGITUDE = "LAST_KNOWN_LONGITUDE";
    private static final String LAST_KNOWN_LOCATION = "LAST_KNOWN_LOCATION";
    private static final String LAST_PAYMENT_METHOD = "LAST_PAYMENT_METHOD";
    private static final String DOWNLOAD_QUEUE = "DOWNLOAD_QUEUE";
    private static final String DOWNLOAD_LIST_BYNAME = "DOWNLOAD_LIST_BYNAME";
    private static final String CAB_X_OPERATOR_COVERAGE = "CAB_X_OPERATOR_COVERAGE";


    /**
     * Auto-login username and password live in their own preference file with their own editor,
     * apart from the general keys.
     */
    private SharedPreferences mAutoLoginPrefs;
    private SharedPreferences.Editor mAutoLoginPrefs_edit;

    private Prefs(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mEdit = mPrefs.edit();
        mAutoLoginPrefs = mContext.getSharedPreferences(AUTOLOGIN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        mAutoLoginPrefs_edit = mAutoLoginPrefs.edit();

        mBus.register(this);

    }

    /**
     * Declared after the constructor but assigned inside it; it holds the context passed to the
     * first getInstance call.
     */
    private Context mContext = null;
    /**
     * The context is used only when the instance is first created; on later calls the argument is
     * ignored.
     */
    public static Prefs getInstance(Context context){
        if(mInstance == null){
            mInstance = new Prefs(context);           
        }
        return mInstance;
    }
    private  final static String API_STORAGE_VALUES ="API_STORAGE_VALUES";
    /**
     * Gson returns null for an empty string, so with nothing stored this returns null and the
     * caller must create a fresh object.
     */
    private PrefsAPICallTimers readAPICallTimes(){
        String jsonString =  mPrefs.getString(API_STORAGE_VALUES, "");
        Gson gson = new Gson(); 
        return gson.fromJson(jsonString, PrefsAPICallTimers.class);
     }
    private void writeAPICallTimes( PrefsAPICallTimers data){
         Gson gson = new Gson();
         String jsonString = gson.toJson(data);
         mEdit.putString(API_STORAGE_VALUES, jsonString);
         mEdit.commit();    
     }
   

    /**
     * Keeps a running sum for one timed API call, stored as a decimal string in GET_MAP_MARKERS.
     * It reads the stored record, falling back to a new one, applies the command and writes the
     * whole record back as JSON.
     */
    private void updateAPICallTimes(PrefsAPICallTimers.API_STORAGE_CMD cmd,  long value){
         Prefs preferences = Prefs.getInstance(ApplicationInstance.getContext());
         PrefsAPICallTimers retVal = preferences.readAPICallTimes();

         if(retVal == null){
            retVal = new PrefsAPICallTimers();
         }

         switch(cmd){
             case GET_MAP_MARKERS:
                 long getMapMarkers = 0;
                 if(retVal.GET_MAP_MARKERS!=null){
                     // A null string means no sample has been stored yet, so the sum starts at
                     // zero.
                     getMapMarkers = Long.parseLong(retVal.GET_MAP_MARKERS);
                 }
                 // keeps a running sum of at most 10 samples; once full, drop one average sample per new value
                 if(retVal.mapMarkersNumberOfSamples < 10) {
                     getMapMarkers += value;
                     retVal.mapMarkersNumberOfSamples++;
                 }
                 else{
                     // This branch runs only with 10 samples, so the divisor is never zero.
                     // Example: sum 5000 and new value 700 give an average of 500, a new sum of
                     // 5000 - 500 + 700 = 5200, and the count stays at 10.
                     long currentAverage = getMapMarkers/retVal.mapMarkersNumberOfSamples;
                     getMapMarkers -= currentAverage;
                     getMapMarkers += value;
                 }

                 retVal.GET_MAP_MARKERS = String.valueOf(getMapMarkers);
                 break;

         }
         preferences = Prefs.getInstance(ApplicationInstance.getContext());
         preferences.writeAPICallTimes(retVal);
     }

     /**
      * Public entry point for recording one map-markers call time; value is folded into the
      * rolling sum described above.
      */
     public void updateGetMapMarkers(long value){
         Prefs preferences = Prefs.getInstance(ApplicationInstance.getContext());
         preferences.updateAPICallTimes(PrefsAPICallTimers.API_STORAGE_CMD.GET_MAP_MARKERS, value);
     }

    /**
     * A location counts as known only when both coordinates were stored; updateLastKnownLocation
     * always writes them together.
     */
    public boolean hasKnownLocation(){
        boolean retVal = false;
        boolean hasLatitude = mPrefs.contains(LAST_KNOWN_LATITUDE);
        boolean hasLongitude = mPrefs.contains(LAST_KNOWN_LONGITUDE);


        if(hasLatitude && hasLongitude){
            retVal = true;
        }

        return retVal;

    }

    /**
     * Stores each posted location. The doubles are written as strings because SharedPreferences
     * has no double type, and getLastKnownLocation parses them back.
     */
    @Subscribe
    public void updateLastKnownLocation(EVENT_LAT_LONG_UPDATE incommingLocation){
        LatLng currentLocation = incommingLocation.getLatLng();
        Debug.info();
        Debug.info("loc = " + currentLocation.latitude + " " + currentLocation.longitude);

        mEdit.putString(LAST_KNOWN_LATITUDE, Double.toString(currentLocation.latitude));
        mEdit.putString(LAST_KNOWN_LONGITUDE, Double.toString(currentLocation.longitude));
        mEdit.commit();
    }
    /**
     * With nothing stored, both coordinates fall back to "0" and the result is 0,0, so callers use
     * hasKnownLocation to tell a real fix from the default. The "passive" provider name is only a
     * label on the returned Location.
     */
    public Location getLastKnownLocation(){
        Debug.info();
        Double latitude = new Double (mPrefs.getString(LAST_KNOWN_LATITUDE, "0"));
        Double longitude = new Double (mPrefs.getString(LAST_KNOWN_LONGITUDE, "0"));
        Location retLocation = new Location("passive");
        retLocation.setLatitude(latitude);
        retLocation.setLongitude(longitude);
        return retLocation;
    }

    /**
     * Writes any object as Gson JSON under the given key and commits immediately; a later write to
     * the same key replaces the earlier value.
     */
    private void serialiseObject(String key,  Object object){
        Gson gson = new Gson();
        String jsonString = gson.toJson(object);
        mEdit.putString(key, jsonString);
        mEdit.commit();    
    }

    /**
     * Returns null when the key is missing or holds an empty string. Malformed JSON makes Gson
     * throw rather than return null.
     */
    private <T> T deserialiseObject(String key, Class<T> tClass){
        T retVal = null;
        String jsonString = mPrefs.getString(key, null);
        if(jsonString!=null && !jsonString.equals("")){
             Gson gson = new Gson();
             retVal = gson.fromJson(jsonString, tClass);
        }
        return retVal;
    }

    /**
     * Always marks the incoming method as default. When it equals the stored last method (by
     * GetPaymentMethodsContent.equals), nothing is written; otherwise the new method, with
     * isDefault true, replaces the stored one.
     */
    public void setLastPaymentMethod(GetPaymentMethodsContent paymentMethod){
        GetPaymentMethodsContent oldPaymentMethod = getLastPaymentMethodType();
        paymentMethod.isDefault = true;
        if(oldPaymentMethod!=null && oldPaymentMethod.equals(paymentMethod)){
            oldPaymentMethod.isDefault = false;
        }
        else{
            Debug.info("payment methods updated....");
            serialiseObject(LAST_PAYMENT_METHOD, paymentMethod);
        }

    }

    public GetPaymentMethodsContent getLastPaymentMethodType(){
        return deserialiseObject(LAST_PAYMENT_METHOD, GetPaymentMethodsContent.class);
    }

    
    /**
     * Stores the whole payment-methods result under PAYMENT_METHODS, replacing any earlier list.
     */
    public void setPaymentMethods(GetPaymentMethodsResult paymentMethods){
        new EVENT_PAYMENT_METHODS_UPDATED(paymentMethods);
        serialiseObject(PAYMENT_METHODS, paymentMethods);
    }
    public GetPaymentMethodsResult getPaymentMethodsResult(){
        return deserialiseObject(PAYMENT_METHODS, GetPaymentMethodsResult.class);
    }
    /**
     * Requires a stored result: with none, getPaymentMethodsResult returns null and reading
     * content dereferences null.
     */
    public List<GetPaymentMethodsContent> getPaymentMethodsList(){
        return getPaymentMethodsResult().content;
    }
   
    /**
     * Appends the name to the JSON list of completed by-name downloads. Duplicates are not
     * filtered, and a missing key starts a new list because Gson returns null for null input.
     */
    public void downloadPreferenceByNameCompleted(String preferenceName){
        String jsonString = mPrefs.getString(DOWNLOAD_LIST_BYNAME, null);
        Gson gson = new Gson();
        Type typeToken = new TypeToken<List<String>>(){}.getType();
        List<String> lista = gson.fromJson(jsonString,typeToken);
        if(lista == null){
            lista = new ArrayList<>();
        }
        lista.add(preferenceName);
        serialiseObject(DOWNLOAD_LIST_BYNAME, lista);
    }


    /**
     * Returns an empty list rather than null when no download has completed yet.
     */
    public List<String> getCompletedDownloads(){
        String jsonString = mPrefs.getString(DOWNLOAD_LIST_BYNAME, null);
        Gson gson = new Gson();
        Type typeToken = new TypeToken<List<String>>(){}.getType();
        List<String> lista = gson.fromJson(jsonString,typeToken);
        if(lista == null){
            lista = new ArrayList<>();
        }
        return lista;
    }

    public void saveDownloadQueue(DownloadQueue downloadQueue){
        serialiseObject(DOWNLOAD_QUEUE, downloadQueue);
    }

    public DownloadQueue loadDownloadQueue(){
        return deserialiseObject(DOWNLOAD_QUEUE, DownloadQueue.class);
    }

    /**
     * Uses the literal key "SETTINGS" rather than a constant; saveSVG callers must avoid that name
     * and the other fixed keys, since they share the same file.
     */
    public void saveSettings(Settings settings){
        serialiseObject("SETTINGS", settings);
    }

    public Settings loadSettings(){
        return deserialiseObject("SETTINGS", Settings.class);
    }

    public void saveCabXOperatorCoverage(GetCabXOperatorCoverage cabXOperatorCoverage){
        serialiseObject(CAB_X_OPERATOR_COVERAGE, cabXOperatorCoverage);
    }

    public GetCabXOperatorCoverage loadCabXOperatorCoverage(){
        return deserialiseObject(CAB_X_OPERATOR_COVERAGE, GetCabXOperatorCoverage.class);
    }

    @Subscribe
    public void handleGetPaymentMethodsResponse(EVENT_GET_PAYMENT_METHODS_RESPONSE get_payment_methods_response)
    {
        Debug.info();
        setPaymentMethods(get_payment_methods_response.getPaymentMethods());
    }
    /**
     * Removes the first stored method whose paymentMethod.id matches the deleted id; the method
     * type is read only for logging.
     */
    @Subscribe
    public void handlePaymentMethodDeleted(EVENT_DELETE_PAYMENT_RESPONSE event_delete_payment_response){
        Debug.info();
        int     paymentMethod = event_delete_payment_response.getPaymentMethodId();
        int paymentMethodType = event_delete_payment_response.getPaymentMethodType();

        Debug.info("paymentMethod = " + paymentMethod);
        Debug.info("paymentMethodType = " + paymentMethodType);


        GetPaymentMethodsContent toBeDeletedPaymentMethod = null;
        GetPaymentMethodsResult currentPaymentMethodsResult = getPaymentMethodsResult();
        // This call deserialises a second, separate copy, so removing from it does not touch
        // currentPaymentMethodsResult until updatePaymentMethods puts the list back.
        List<GetPaymentMethodsContent> currentPaymentMethods = getPaymentMethodsList();
        for(GetPaymentMethodsContent paymentMethodContent: currentPaymentMethods){
            if(paymentMethodContent.paymentMethod.id == paymentMethod){
                toBeDeletedPaymentMethod = paymentMethodContent;
                break;
            }
        }
        if(toBeDeletedPaymentMethod!=null){
            currentPaymentMethods.remove(toBeDeletedPaymentMethod);
        }
        // Runs even when no id matched, which re-saves the unchanged list.
        currentPaymentMethodsResult.updatePaymentMethods(currentPaymentMethods);
        setPaymentMethods(currentPaymentMethodsResult);
    }

    /**
     * Hands new subscribers the cached payment methods, which may be null, and also starts a fresh
     * GetPaymentMethods request; the response is stored by handleGetPaymentMethodsResponse.
     */
    @Produce
    public EVENT_PAYMENT_METHODS_AVAILABLE producePaymentMethodsUpdated() {
        Debug.info();
        GetPaymentMethodsResult savedPaymentMethods = getPaymentMethodsResult();
        GetPaymentMethods.sendGetPaymentMethods();
        return new  EVENT_PAYMENT_METHODS_AVAILABLE(savedPaymentMethods);
    }

    /**
     * Stores only the address payload of the response, not the event wrapper.
     */
    public void setRecentLocations(EVENT_RECENT_ADDRESSES_RESPONSE recentAddresses){
        serialiseObject(RECENT_ADDRESSES, recentAddresses.getRecentAddresses());
    }   



    /**
     * The event saves its own data first; the produced event is then posted so subscribers receive
     * the list re-read through GetRecentDestinationAddresses.
     */
    @Subscribe
    public void handleRecentLocationsUpdate(EVENT_RECENT_ADDRESSES_RESPONSE recent_addresses){
        Debug.info();
        recent_addresses.save();
        mBus.post(produceRecentLocations());
    }
    @Produce
    public EVENT_RECENT_DESTINATION_ADDRESSES produceRecentLocations(){
        Debug.info();
        return new EVENT_RECENT_DESTINATION_ADDRESSES(GetRecentDestinationAddresses.getRecentLocations());
    }  

    public GetRecentDestinationAddresses.GetRecentDestinationAddressesResult getRecentLocations(){
        Debug.info();
        return deserialiseObject(RECENT_ADDRESSES, GetRecentDestinationAddresses.GetRecentDestinationAddressesResult.class);
    }   

    public void setPopularAddresses(EVENT_GET_POPULAR_ADDRESSES_RESPONSE event_get_popular_addresses){
        serialiseObject(POPULAR_ADDRESSES, event_get_popular_addresses.getPopularAddresses());
    }
    public AppGetPopularAddressesResult getPopularAddresses(){
        Debug.info();
        return deserialiseObject(POPULAR_ADDRESSES, AppGetPopularAddressesResult.class);
    }
    
    @Subscribe
    public void updatePopularAddresses(EVENT_GET_POPULAR_ADDRESSES_RESPONSE event_get_popular_addresses){
        setPopularAddresses(event_get_popular_addresses);
    }

    /**
     * Replays the stored popular addresses to new subscribers; the result is null when none have
     * been stored.
     */
    @Produce
    public EVENT_GET_POPULAR_ADDRESSES_RESPONSE producePopularAddresses(){
        return new EVENT_GET_POPULAR_ADDRESSES_RESPONSE(getPopularAddresses(), false);
    }

    /**
     * Airport pickups come from the Settings singleton's translated settings, not from this
     * class's stored keys.
     */
    @Produce
    public EVENT_AIRPORTS_UPDATED produceAirportsUpdated(){
        return new EVENT_AIRPORTS_UPDATED(Settings.getInstance().getTranslatedSettings().getAirportPickups());
    }


    @Produce
    public EVENT_PICKUP_ADDRESS producePickupAddressUpdated(){
        return new EVENT_PICKUP_ADDRESS(EVENT_PICKUP_ADDRESS.getPickupAddress());
    }


    /**
     * Persists only payload.content of the downloaded app preferences and logs how long the write
     * took; getDynamicSettingsPreferences reads the same key back.
     */
    @Subscribe
    public void handleGetAppPreferencesUpdated(EVENT_APP_PREFERENCES_UPDATED event_get_app_preferences_updated){
        Debug.info();

        long timeSaved = Debug.StopWatchStart();
        AppPreferences.Content savePayload = event_get_app_preferences_updated.getAppPreferences().payload.content;
        serialiseObject(APP_PREFERENCES, savePayload);
        Debug.StopWatchStop("Took time to save preferences: ", timeSaved);


        new EVENT_APP_PREFERENCES_READY(event_get_app_preferences_updated.getAppPreferences());

    }




    /**
     * READY means the APP_PREFERENCES key exists in the general file; NOT_READY means it does not.
     */
    public enum PREFERENCE_DOWNLOAD_STATE{
        READY,
        NOT_READY
    };

    /**
     * Readiness is judged only by key presence, not by whether the stored JSON parses.
     */
    @Produce
    public EVENT_APP_PREFERENCES_DOWNLOAD_STATE  produceAppPreferencesDownloadState(){
        EVENT_APP_PREFERENCES_DOWNLOAD_STATE retVal = new EVENT_APP_PREFERENCES_DOWNLOAD_STATE(PREFERENCE_DOWNLOAD_STATE.NOT_READY);
        if(mPrefs.contains(APP_PREFERENCES)){
             retVal = new EVENT_APP_PREFERENCES_DOWNLOAD_STATE(PREFERENCE_DOWNLOAD_STATE.READY);
        }
        return retVal;
    }

    public AppPreferences.Content getDynamicSettingsPreferences(){
        return deserialiseObject(APP_PREFERENCES, AppPreferences.Content.class);
    }

    public void setSettingsLastModified(String settingsLastModified){
        mEdit.putString(SETTINGS_LAST_MODIFIED, settingsLastModified);
        mEdit.commit();
    }
    /**
     * Returns the default constant when no last-modified value has been stored.
     */
    public String getSettingsLastModified(){
        return mPrefs.getString(SETTINGS_LAST_MODIFIED, DEFAULT_SETTINGS_LAST_MODIFIED);
    }
    public void setPreferenceState(Settings.PreferencesState preferencesState){
        Debug.info("PREFERENCE STATE : " + preferencesState.toString());
        mEdit.putString(PREFERENCE_STATE, preferencesState.name());
        mEdit.commit();
    }
    /**
     * Enum.valueOf throws IllegalArgumentException if the stored name matches no PreferencesState
     * constant.
     */
    public Settings.PreferencesState getPreferenceState(){
        String preferenceState = mPrefs.getString(PREFERENCE_STATE, PREFERENCE_STATE_DEFAULT);
        return (Settings.PreferencesState.valueOf(preferenceState)) ;
    }

    /**
     * Latest valid download event, shared by the producer and both handleAppPreferencesDownloaded
     * methods.
     */
    EVENT_APP_PREFERENCES_DOWNLOADED event = null;
    AppPreferenceByName mPreference = null;

    /**
     * Lazily creates a placeholder event (null, false) and caches it, so the same object is
     * returned until a valid download replaces it.
     */
    @Produce
    public EVENT_APP_PREFERENCES_DOWNLOADED produceAppPreferencesDownloaded(){
        Debug.info();
        EVENT_APP_PREFERENCES_DOWNLOADED retVal;
        if(event == null){
            event = new EVENT_APP_PREFERENCES_DOWNLOADED(null, false);
            retVal = event;
        }
        else{
            retVal = event;
        }
        return retVal;
    }

    /**
     * Only events reporting isEventValid replace the cached event; invalid ones are logged and
     * dropped.
     */
    @Subscribe
    public void handleAppPreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED event_app_preferences_downloaded){
        Debug.info();
        if(!event_app_preferences_downloaded.isEventValid()){
            Debug.info("preferences not valid");
        }
        else {
            Debug.info("preferences valid");
            event = event_app_preferences_downloaded;
            Debug.info("total downloaded items = " + event.getTotalDownloadItems());
            Debug.info("progress = " + event.getDownloadProgress());
        }
    }

    /**
     * Advances the loading state. Stage 1 always moves to stage 2. Stage 2 moves to ALL_LOADED
     * only when progress equals the total, so 7 of 7 advances while 6 of 7 stays put. Other states
     * are left as they are. Stage 2 reads the cached event, so the producer or a valid download
     * must have set it first.
     */
    public void handleAppPreferencesDownloaded(){
        Debug.info();
        switch (getPreferenceState()) {
            case PREFERENCES_STAGE_1_BOOTSTRAP:
               setPreferenceState(Settings.PreferencesState.PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES);
                break;
            case PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES:
                if(event.getDownloadProgress() == event.getTotalDownloadItems()){
                    setPreferenceState(Settings.PreferencesState.PREFERENCES_ALL_LOADED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new, empty progress event on each call.
     */
    @Produce
    public EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS producePreferenceByNameDownloadProgress(){
        Debug.info();
        return new EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS();
    }

    /**
     * Stores raw SVG text under a caller-chosen key in the general file, next to the fixed keys.
     */
    public void saveSVG(String name, String svg){
        mEdit.putString(name, svg);
        mEdit.commit();
    }

    /**
     * Parses the stored text again on every call and returns a new drawable each time.
     */
    public PictureDrawable loadSVG(String name){
        String loadedSVG  = mPrefs.getString(name, "");
        SVG svg = SVGParser.getSVGFromString(loadedSVG);
        return svg.createPictureDrawable();
    }

    public void saveUserProfile(UserProfile userProfile){
        serialiseObject(USER_PROFILE, userProfile);
    }

    public UserProfile loadUserProfile(){
        return  deserialiseObject(USER_PROFILE, UserProfile.class);
    }


    /**
     * On success, saves the profile, sets the Crashlytics user id, email (taken from the user
     * name) and full name, then logs a successful REGISTER login to Answers. On failure it only
     * logs an unsuccessful REGISTER login.
     */
    @Subscribe
    public void saveUserCredentialsFromRegistraton(EVENT_REGISTER_RESPONSE event_register_response){
        if(event_register_response.isSuccess()){
             UserProfile userProfile = event_register_response.getUserProfile();
             userProfile.saveUserProfile();
             Crashlytics.setUserIdentifier(String.valueOf(userProfile.getUserId()));
             Crashlytics.setUserEmail(userProfile.getUserName());
             Crashlytics.setUserName(userProfile.getFullName());
             Answers.getInstance().logLogin(new LoginEvent()
                     .putMethod("REGISTER")
                     .putSuccess(true));

         }
        else{
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("REGISTER")
                    .putSuccess(false));
        }
    }

    /**
     * True only when a stored profile exists and its token differs from SESSION_TOKEN_DEFAULT.
     */
    public boolean isLoggedIn(){
        boolean retVal= false;
        UserProfile userProfile = loadUserProfile();
        if(userProfile!=null){
            if(userProfile.getToken()!=SESSION_TOKEN_DEFAULT){
                 retVal = true;
            }
        }
        return retVal;
    }
    /**
     * Both values default to an empty string, so credentials count as present only when both were
     * set to non-empty values.
     */
    public boolean hasAutoLoginCredentials(){

        return (!getAutoLoginUserName().equals("") && !getAutoLoginPassword().equals(""));

    }

    public String getAutoLoginUserName(){
        return mAutoLoginPrefs.getString(AUTOLOGIN_USERNAME_KEY, "");
    }

    public void setAutoLoginUserName(String username){
        mAutoLoginPrefs_edit.putString(AUTOLOGIN_USERNAME_KEY, username);
        mAutoLoginPrefs_edit.commit();
    }

    public String getAutoLoginPassword(){
        return mAutoLoginPrefs.getString(AUTOLOGIN_PASSWORD_KEY, "");
    }

    public void setAutoLoginPassword(String password){
        mAutoLoginPrefs_edit.putString(AUTOLOGIN_PASSWORD_KEY, password);
        mAutoLoginPrefs_edit.commit();
    }

    /**
     * Returns true when the incoming bookings differ from the stored profile's list. A size
     * mismatch means a difference. With equal sizes, each incoming booking must find a stored
     * booking with the same id that is equal to it. Example: stored [A1, B2] and incoming [A1,
     * B2'] differ at id B, so the result is true. Two empty lists return false. A stored profile
     * is required.
     */
    private boolean isUpdateOfBookingListRequired(List <BookingContent> incomingList){
         boolean same = false;
         List <BookingContent> bookingList = UserProfile.loadUserProfile().getBookingList();
         if(bookingList.size() == incomingList.size()) {
             same = true;
             for (BookingContent incomingBookingContent : incomingList) {
                 // Reset for each incoming booking so that an id with no stored match ends the
                 // loop as a difference; only the first stored booking with a matching id is
                 // compared.
                 same = false;
                 int incomingBookingId = incomingBookingContent.getBookingId();
                 for (BookingContent localContent : bookingList) {
                     int localBookingId = localContent.getBookingId();
                     if (incomingBookingId == localBookingId) {
                         same = localContent.equals(incomingBookingContent);
                         break;
                     }
                 }
                 if (!same) {
                     break;
                 }
             }

         }
         return  !same;
    }

    /**
     * Reloads the stored profile, sets the timestamp and saves it back in one chain.
     */
    public void saveLastUpdateEvent(long lastEventUpdate){
        UserProfile.loadUserProfile()
                .setLastEventUpdate(lastEventUpdate)
                .saveUserProfile();
    }

    /*
        if booking list incoming sent by server is different from the one loaded from SharedPreferences post a
        EVENT_UI_BOOKING_LIST_UPDATED message
     */
    @Subscribe
    public void handleBookingListDownload(EVENT_BOOKING_LIST_FOR_USER_RESPONSE event_booking_list_for_user_response){
        Debug.info();
        if(isUpdateOfBookingListRequired(event_booking_list_for_user_response.getBookingList())){
            Debug.info("difference perform update...");
            // Reloads the profile, replaces its booking list with the server's and saves it before
            // the UI event is built.
            UserProfile.loadUserProfile()
                    .updateBookingList(event_booking_list_for_user_response.getBookingList())
                    .saveUserProfile();
            new EVENT_UI_BOOKING_LIST_UPDATED(event_booking_list_for_user_response.getBookingList());
        }
    }

    /**
     * Returns null when UserProfile has no instance; otherwise the list is sorted by priority.
     */
    @Produce
    public EVENT_UI_BOOKING_LIST_UPDATED event_ui_booking_list_updated(){
        EVENT_UI_BOOKING_LIST_UPDATED retVal  = null;
        UserProfile loadedUserProfile = UserProfile.getInstance();
        if(loadedUserProfile!=null){
            retVal = new EVENT_UI_BOOKING_LIST_UPDATED(loadedUserProfile.getBookingListSortedPriority(), false);
        }
        return retVal;
    }
}
