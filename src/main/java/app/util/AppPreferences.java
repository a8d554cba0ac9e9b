/*
 * Stores the app's user settings and flags as typed values in one named preference store,
 * returning a fixed default whenever a key has never been written. A single shared instance is
 * built lazily. Before that instance is published, initInstallVersion records an install version
 * once, and that version later drives the defaults of isUnlinkRadius and isShowFirstLaunchGuide.
 * Getters and setters pair up by key, each reading or writing one entry through the inherited
 * getInt, getBoolean, getFloat, getString, contains and remove calls.
 */
package app.util;

import preference.PreferenceStore;

public class AppPreferences extends PreferenceStore {

    /**
     * Volatile so that a thread seeing a non-null instance outside the lock also sees the writes
     * made by its construction and by initInstallVersion.
     */
    private static volatile AppPreferences instance;

    public static AppPreferences getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each building one.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    AppPreferences prefs = new AppPreferences();
                    // The version is written through a local reference before assignment, so no
                    // caller can obtain the instance before the install version key exists.
                    prefs.initInstallVersion();
                    instance = prefs;
                }
            }
        }
        return instance;
    }

    private AppPreferences() {
        super("equalizer_preference");
    }

    /**
     * These strings are the stored key names; changing one leaves values saved under the old name
     * unread, and users silently fall back to the getter defaults.
     */
    private String keyRotateOrientation() {
        return "preference_rotate_orientation";
    }

    private String keyBoosterMemory() {
        return "preference_booster_memory";
    }

    private String keyUnlinkRadius() {
        return "preference_unlink_radius";
    }

    private String keyRunSpeed() {
        return "preference_run_speed";
    }

    private String keyDegreesSpeed() {
        return "preference_degrees_speed";
    }

    private String keyLightingEnable() {
        return "preference_lighting_enable";
    }

    private String keyAllowedApps() {
        return "preference_allowed_apps";
    }

    private String keyCustomMusicPlayer() {
        return "preference_custom_music_player";
    }

    private String keyVibrationSetting() {
        return "preference_vibration_setting";
    }

    private String keyTabIndex() {
        return "preference_tab_index";
    }

    private String keyFirstPermissions() {
        return "preference_first_permissions";
    }

    private String keyNotifyStyle() {
        return "preference_notify_style";
    }

    private String keyPresetEdgePosition() {
        return "preference_preset_edge_position";
    }

    private String keyUsePresetEdge() {
        return "preference_use_preset_edge";
    }

    private String keyFloatingBooster() {
        return "preference_floating_booster";
    }

    private String keyLastSourceMusicPlay() {
        return "preference_last_source_music_play";
    }

    private String keyFirstClickMaxVolume() {
        return "preference_first_click_max_volume";
    }

    private String keyShowFirstLaunchGuide() {
        return "preference_show_first_launch_guide";
    }

    private String keyFirstLaunchOnInstallOrUpdate() {
        return "preference_first_launch_on_install_or_update";
    }

    private String keyShowKeepAliveDot() {
        return "preference_show_keep_alive_dot";
    }

    private String keyShowRecordPermissionDialog() {
        return "preference_show_record_permission_dialog";
    }

    public int getVibrationSetting() {
        return getInt(keyVibrationSetting(), 1);
    }

    public void setVibrationSetting(int value) {
        putInt(keyVibrationSetting(), value);
    }

    public int getTabIndex() {
        return getInt(keyTabIndex(), 0);
    }

    public void setTabIndex(int value) {
        putInt(keyTabIndex(), value);
    }

    public int getNotifyStyle() {
        return getInt(keyNotifyStyle(), 2);
    }

    public void setNotifyStyle(int value) {
        putInt(keyNotifyStyle(), value);
    }

    public int getPresetEdgePosition() {
        return getInt(keyPresetEdgePosition(), 0);
    }

    public void setPresetEdgePosition(int value) {
        putInt(keyPresetEdgePosition(), value);
    }

    public boolean isRotateOrientation() {
        return getBoolean(keyRotateOrientation(), true);
    }

    public void setRotateOrientation(boolean enabled) {
        putBoolean(keyRotateOrientation(), enabled);
    }

    public boolean isFloatingBooster() {
        return getBoolean(keyFloatingBooster(), false);
    }

    public void setFloatingBooster(boolean enabled) {
        putBoolean(keyFloatingBooster(), enabled);
    }

    public void setRunSpeed(float speed) {
        putFloat(keyRunSpeed(), speed);
    }

    public float getRunSpeed() {
        return getFloat(keyRunSpeed(), 0.3f);
    }

    public void setDegreesSpeed(float speed) {
        putFloat(keyDegreesSpeed(), speed);
    }

    public float getDegreesSpeed() {
        return getFloat(keyDegreesSpeed(), 0.34f);
    }

    public boolean isAllowedApps() {
        return getBoolean(keyAllowedApps(), false);
    }

    public void setAllowedApps(boolean enabled) {
        putBoolean(keyAllowedApps(), enabled);
    }

    public String getCustomMusicPlayer() {
        // Null is returned until a player package is saved, so callers must handle null rather
        // than an empty string.
        return getString(keyCustomMusicPlayer(), null);
    }

    public void setCustomMusicPlayer(String packageName) {
        putString(keyCustomMusicPlayer(), packageName);
    }

    public boolean isUnlinkRadius() {
        // With no stored value the default depends on the install version: 326 gives 326 >= 326,
        // true, and 327 also gives true; only a stored version below 326 would default to false.
        return getBoolean(keyUnlinkRadius(), getInstallVersion() >= 326);
    }

    public void setUnlinkRadius(boolean enabled) {
        putBoolean(keyUnlinkRadius(), enabled);
    }

    public boolean isLightingEnable() {
        return getBoolean(keyLightingEnable(), true);
    }

    public void setLightingEnable(boolean enabled) {
        putBoolean(keyLightingEnable(), enabled);
    }

    public boolean isBoosterMemory() {
        return getBoolean(keyBoosterMemory(), true);
    }

    public String getLocalCountry() {
        return getString("preference_local_country", "");
    }

    public void setLocalCountry(String country) {
        putString("preference_local_country", country);
    }

    public String getLocalLanguage() {
        return getString("preference_local_language", "");
    }

    public void setLocalLanguage(String language) {
        putString("preference_local_language", language);
    }

    public void setFirstPermissions(boolean enabled) {
        putBoolean(keyFirstPermissions(), enabled);
    }

    public boolean isFirstPermissions() {
        return getBoolean(keyFirstPermissions(), true);
    }

    public void setEdgeLightingWhilePlaying(boolean enabled) {
        putBoolean("preference_edge_lighting_while_playing", enabled);
    }

    public boolean isEdgeLightingWhilePlaying() {
        return getBoolean("preference_edge_lighting_while_playing", true);
    }

    public void setUsePresetEdge(boolean enabled) {
        putBoolean(keyUsePresetEdge(), enabled);
    }

    public boolean isUsePresetEdge() {
        return getBoolean(keyUsePresetEdge(), false);
    }

    public String getLastSourceMusicPlay() {
        return getString(keyLastSourceMusicPlay(), null);
    }

    public void setLastSourceMusicPlay(String source) {
        putString(keyLastSourceMusicPlay(), source);
    }

    public boolean isFirstClickMaxVolume() {
        return getBoolean(keyFirstClickMaxVolume(), true);
    }

    public void setFirstClickMaxVolume(boolean enabled) {
        putBoolean(keyFirstClickMaxVolume(), enabled);
    }

    public boolean isShowFirstLaunchGuide() {
        // The default is the negation of isInstallVersionOld: version 327 gives true so the guide
        // shows, while 326 gives false.
        return getBoolean(keyShowFirstLaunchGuide(), !isInstallVersionOld());
    }

    public void setShowFirstLaunchGuide(boolean enabled) {
        putBoolean(keyShowFirstLaunchGuide(), enabled);
    }

    public boolean isFirstLaunchOnInstallOrUpdate() {
        // Starts true and is cleared by the DelayedRunner constructor, so it reads true only until
        // the first DelayedRunner is built after the flag was last set.
        return getBoolean(keyFirstLaunchOnInstallOrUpdate(), true);
    }

    public void setFirstLaunchOnInstallOrUpdate(boolean enabled) {
        putBoolean(keyFirstLaunchOnInstallOrUpdate(), enabled);
    }

    public boolean isShowKeepAliveDot() {
        return getBoolean(keyShowKeepAliveDot(), true);
    }

    public void setShowKeepAliveDot(boolean enabled) {
        putBoolean(keyShowKeepAliveDot(), enabled);
    }

    /** Written by the settings row with prefKey preference_play_notification. */
    public boolean isPlayNotificationEnabled() {
        return getBoolean("preference_play_notification", true);
    }

    public boolean isShowRecordPermissionDialog() {
        return getBoolean(keyShowRecordPermissionDialog(), true);
    }

    public void setShowRecordPermissionDialog(boolean enabled) {
        putBoolean(keyShowRecordPermissionDialog(), enabled);
    }

    // Install version handling

    private void initInstallVersion() {
        // Runs once per store: when the version key already exists nothing is rewritten, so a
        // later getInstance in a new process keeps the first tag.
        if (!contains("preference_install_version")) {
            // A stored first-permissions key means setFirstPermissions ran before version tracking
            // did, so the store is tagged 326; a store without it is tagged 327.
            int version = contains(keyFirstPermissions()) ? 326 : 327;
            putInt("preference_install_version", version);
        }
    }

    public int getInstallVersion() {
        // 327 is returned when the key is absent, matching the value a store without the
        // first-permissions key gets from initInstallVersion.
        return getInt("preference_install_version", 327);
    }

    public boolean isInstallVersionOld() {
        // True only for versions below 327, such as 326 written by initInstallVersion.
        return getInstallVersion() < 327;
    }

    public int getNotificationAccessTryCount() {
        return getInt("preference_notification_access_try_count", 0);
    }

    public void setNotificationAccessTryCount(int count) {
        putInt("preference_notification_access_try_count", count);
    }

    public void resetNotificationAccessTryCount() {
        // Removing the key rather than storing 0 makes getNotificationAccessTryCount fall back to
        // its default of 0.
        remove("preference_notification_access_try_count");
    }
}
