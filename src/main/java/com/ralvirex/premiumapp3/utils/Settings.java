/*
 * getInstance() creates the single instance once, restored from Prefs when possible, and registers
 * it on the bus. After that, every EVENT_APP_PREFERENCES_READY reaches handleAppPreferencesReady,
 * which swaps in the new translated settings and saves the whole object at once. Nearly all other
 * getters forward to the translated settings current at call time. They therefore need the
 * settings to have been restored or to have arrived first, and their values change after each
 * preferences event.
 */
package com.ralvirex.premiumapp3.utils;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_READY;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * The app's settings: the translated settings of the downloaded app preferences, kept through
 * Prefs (saveSettings / loadSettings) and replaced each time the app preferences are saved.
 * The translated settings are null until the first app preferences have arrived.
 */
public class Settings {

    /**
     * Loading stages in the order they are declared; the current stage is kept in Prefs, not in
     * this object.
     */
    public enum PreferencesState {
        PREFERENCES_STAGE_1_BOOTSTRAP,
        PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES,
        PREFERENCES_ALL_LOADED
    }

    private static Settings mInstance = null;

    private TranslatedSettings mTranslatedSettings = null;

    /**
     * Loaded from Prefs when first asked for, and registered on the bus to follow the app
     * preferences.
     */
    public static Settings getInstance() {
        if (mInstance == null) {
            mInstance = Prefs.getInstance(ApplicationInstance.getContext()).loadSettings();
            if (mInstance == null) {
                mInstance = new Settings();
            }
            // Registration sits inside the null check, so the bus gets the instance once, whether
            // it was restored or newly made.
            ApplicationInstance.mBus.register(mInstance);
        }
        return mInstance;
    }

    @Subscribe
    public void handleAppPreferencesReady(EVENT_APP_PREFERENCES_READY event_app_preferences_ready) {
        Debug.info();
        // Replaces the previous translated settings as a whole with payload.content.settings of
        // the event's app preferences.
        mTranslatedSettings = event_app_preferences_ready.getAppPreferences().payload.content.settings;
        // Saved at once, so a getInstance() in a later process restores these settings before any
        // new preferences arrive.
        Prefs.getInstance(ApplicationInstance.getContext()).saveSettings(this);
    }

    /**
     * Each call asks Prefs afresh instead of caching the stage.
     */
    public PreferencesState getPreferenceState() {
        return Prefs.getInstance(ApplicationInstance.getContext()).getPreferenceState();
    }

    public TranslatedSettings getTranslatedSettings() {
        return mTranslatedSettings;
    }

    public String getAppTitle() {
        return mTranslatedSettings.getAppTitle();
    }

    public int getEmphasisBGColour() {
        return mTranslatedSettings.getEmphasisBGColour();
    }

    public int getTextBoxFGColour() {
        return mTranslatedSettings.getTextBoxFGColour();
    }

    public ImagePreference getPrimaryBGImage() {
        return mTranslatedSettings.getPrimaryBGImage();
    }

    public List<TranslatedSettings.VehicleSpecifications> getVehicleSpecifications() {
        return mTranslatedSettings.getVehicleSpecifications();
    }

    public List<ImagePreference> getVehicleIcons() {
        return mTranslatedSettings.getVehicleIcons();
    }

    public List<ImagePreference> getVehicleMarkers() {
        return mTranslatedSettings.getVehicleMarkers();
    }

    public List<String> getVehicleMarkerIconNames() {
        return mTranslatedSettings.getVehicleMarkerIconNames();
    }

    public LatLng getDefaultLocation() {
        return mTranslatedSettings.getDefaultLocation();
    }

    public String getTaxiServiceTelephoneNumber() {
        return mTranslatedSettings.getTaxiServiceTelephoneNumber();
    }

    public String getTermsURL() {
        return mTranslatedSettings.getTermsURL();
    }

    public String getPrivacyURL() {
        return mTranslatedSettings.getPrivacyURL();
    }

    /**
     * The Judo values come from the downloaded preferences like every other setting, so they
     * follow the latest event too.
     */
    public String getJudoId() {
        return mTranslatedSettings.getJudoId();
    }

    public String getJudoToken() {
        return mTranslatedSettings.getJudoToken();
    }

    public String getJudoSecret() {
        return mTranslatedSettings.getJudoSecret();
    }

    public boolean isJudoSandbox() {
        return mTranslatedSettings.isJudoSandbox();
    }

    public boolean isJudoAVSEnabled() {
        return mTranslatedSettings.isJudoAVSEnabled();
    }
}
