/*
 * Persists the app's settings in one private SharedPreferences file named by APP_SHARED_PREFS. It
 * holds run and onboarding flags, consent flags, the user's profile and login fields, point
 * counters, and the programme filter choices. Constructing an instance loads the file and one
 * shared editor into static fields, so every getter and setter, static or not, works on whatever
 * the latest instance set up. Calling any of them before the first construction throws
 * NullPointerException. Each setter writes one key and commits at once; the clear methods remove
 * groups of keys, and the filter clears cascade down a fixed order of steps.
 */
package com.obderex.era_edta_congress.Helper;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("ALL")
public final class AppPreferences {

    /**
     * File name passed to getSharedPreferences; a different name opens a different, initially
     * empty store, and values saved under the old name stay there unread.
     */
    private static final String APP_SHARED_PREFS = "EDTA_PREFS";

    /**
     * Shared by all instances and every static method; each constructor call reassigns it, so the
     * most recently passed Context decides which preferences are used.
     */
    private static SharedPreferences _sharedPrefs;
    /**
     * One editor reused by every write; each method commits its own changes before returning, so
     * edits are not meant to stay pending from one call to the next.
     */
    private static SharedPreferences.Editor _prefsEditor;

    /**
     * The string values are the stored key names: renaming one makes existing installs lose
     * whatever was saved under the old name.
     */
    public static final String IS_IT_NOT_FIRST_RUN = "is_it_not_first_run";

    public static final String SHORTCUT_ADDED = "shortcut_added";

    /**
     * Registration and visit flags read as false until set; clearUserPreferences removes only some
     * of them, as listed there.
     */
    public static final String USER_REGISTERED_APP = "user_registered";
    public static final String VISITED_APP = "visited_app";
    public static final String HEALTHCARE_PROFESSIONAL = "healthcare_professional";

    public static final String USER_ERA_EDTA_MEMBER = "user_era_edta_member";
    public static final String USER_VISITED_SHA = "user_visited_sha";
    public static final String USER_RECEIVE_INFO_ON_EMAT_AT_DSA = "user_receive_info_on_emat_at_dsa";
    public static final String USER_VISIT_SEVEN = "user_visit_seven";

    /**
     * Consent and interest flags; all five here are removed by clearUserPreferences.
     */
    public static final String USER_ACCEPTED_TANDC_ONEKEY = "user_accepted_tandc_onekey";
    public static final String USER_ACCEPTED_TANDC_EMAT = "user_accepted_tandc_emat";
    public static final String USER_WANTS_EMAT_INFO = "user_wants_emat_info";
    public static final String USER_WANTS_NEPHROLOGY_SITE = "user_wants_nephrology_site";
    public static final String USER_WANTS_DKE = "user_wants_dke";

    public static final String USER_APP_FEATURES_LATER = "user_app_features_later";


    /**
     * Profile, login and point keys; most are strings defaulting to empty, while COUNTRY_ID,
     * USER_ID and the point keys are ints defaulting to 0.
     */
    public static final String USER_REGISTER_LATER = "user_register_later";
    public static final String COUNTRY_NAME = "country_name";
    public static final String COUNTRY_ID = "country_id";
    public static final String USER_ID = "user_id";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_NAME = "user_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_CITY = "user_city";
    public static final String USER_ADDRESS = "user_address";
    public static final String USER_INSTITUTION = "user_institution";
    public static final String BADGE_NO = "badge_no";
    public static final String REG_ID = "reg_id";
    public static final String PHONE_NO = "phone_no";
    public static final String PASSWORD1 = "password1";
    public static final String PASSWORD2 = "password2";
    public static final String USER_E_POINTS = "user_e_points";
    public static final String USER_E_POINTS_AVAILABLE = "user_e_points_available";
    public static final String USER_E_POINTS_EARNED = "user_e_points_earned";
    public static final String USER_E_POINTS_SPENT = "user_e_points_spent";
    public static final String COUNTRY_CODE = "country_code";

    /**
     * Stored as an int and read with default 0.
     */
    public static final String LOADING_COUNTER = "loading_counter";
    /**
     * General terms flag, separate from the OneKey and EMAT ones; clearUserPreferences removes
     * those two but not this one.
     */
    public static final String USER_ACCEPTED_TANDC = "user_accepted_tandc";


    /**
     * Filter keys below form an ordered chain used by the clearFilterIf methods: presentation
     * type, days, times, category, session number, room, speaker, e-material. Clearing a step
     * removes every later step.
     */
    public static final String FILTER_PT_LECTURE = "filter_pt_lecture";
    public static final String FILTER_PT_POSTER = "filter_pt_poster";
    public static final String FILTER_PT_SYMPOSIUM = "filter_pt_symposium";

    public static final String FILTER_PRESENTATION_TYPE = "filter_presentation_type";
    public static final String FILTER_DAY_1 = "filter_day_1";
    public static final String FILTER_DAY_2 = "filter_day_2";
    public static final String FILTER_DAY_3 = "filter_day_3";
    public static final String FILTER_DAY_4 = "filter_day_4";
    public static final String FILTER_TIMES = "filter_times";
    public static final String FILTER_CATEGORY = "filter_category";
    public static final String FILTER_SESSION_NUMBER = "filter_session_number";
    public static final String FILTER_ROOM = "filter_room";
    public static final String FILTER_ROOM_NAMES = "filter_room_names";
    public static final String FILTER_SPEAKER = "filter_speaker";
    public static final String FILTER_SPEAKER_NAMES = "filter_speaker_names";
    public static final String FILTER_ALL_WITH_E_MATERIAL = "filter_all_with_e_material";
    public static final String FILTER_WITH_E_MATERIAL = "filter_with_e_material";
    public static final String SHOW_MESSAGES_ONCE = "show_messages_once";

    /**
     * MODE_PRIVATE keeps the file readable by this app only; the editor is taken once here and
     * kept for all later writes.
     */
    public AppPreferences(Context context) {

        _sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        _prefsEditor = _sharedPrefs.edit();
    }

    /**
     * Returns false on a fresh install or after clearAppPreferences, since the key is then absent.
     */
    public boolean isItNotFirstRun() {
        return _sharedPrefs.getBoolean(IS_IT_NOT_FIRST_RUN, false);
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException;
     * the same holds for every setter taking Boolean.
     */
    public static void setNotFirstRun(Boolean value) {
        _prefsEditor.putBoolean(IS_IT_NOT_FIRST_RUN, value);
        // commit writes on the calling thread and returns whether it succeeded; that result is
        // ignored here and in every other setter.
        _prefsEditor.commit();
    }

    public boolean isShortcutAdded() {
        return _sharedPrefs.getBoolean(SHORTCUT_ADDED, false);
    }

    public static void setShortcutAdded(Boolean value) {
        _prefsEditor.putBoolean(SHORTCUT_ADDED, value);
        _prefsEditor.commit();
    }

    public boolean isUserReg() {
        return _sharedPrefs.getBoolean(USER_REGISTERED_APP, false);
    }

    /**
     * Removed by clearUserPreferences, after which isUserReg reads false again.
     */
    public static void userHasReg(Boolean value) {
        _prefsEditor.putBoolean(USER_REGISTERED_APP, value);
        _prefsEditor.commit();
    }

    public boolean isAppVisited() {
        return _sharedPrefs.getBoolean(VISITED_APP, false);
    }

    public static void setAppVisited(Boolean value) {
        _prefsEditor.putBoolean(VISITED_APP, value);
        _prefsEditor.commit();
    }

    public boolean isHCProf() {
        return _sharedPrefs.getBoolean(HEALTHCARE_PROFESSIONAL, false);
    }

    /**
     * Takes a primitive boolean, so null cannot reach this setter, unlike the Boolean ones.
     */
    public static void setIsUserHCProf(boolean value) {
        _prefsEditor.putBoolean(HEALTHCARE_PROFESSIONAL, value);
        _prefsEditor.commit();
    }

    /**
     * Not removed by clearUserPreferences, so membership survives clearing user data; only
     * clearAppPreferences drops it.
     */
    public boolean isERAEDTAMember() {
        return _sharedPrefs.getBoolean(USER_ERA_EDTA_MEMBER, false);
    }

    public static void setIsERAEDTAMember(boolean value) {
        _prefsEditor.putBoolean(USER_ERA_EDTA_MEMBER, value);
        _prefsEditor.commit();
    }

    public boolean hasUserVisitedSHA() {
        return _sharedPrefs.getBoolean(USER_VISITED_SHA, false);
    }

    public static void setHasUserVisitedSHA(boolean value) {
        _prefsEditor.putBoolean(USER_VISITED_SHA, value);
        _prefsEditor.commit();
    }

    public boolean hasUserEmatInfoAtDSA() {
        return _sharedPrefs.getBoolean(USER_RECEIVE_INFO_ON_EMAT_AT_DSA, false);
    }

    public static void setHasUserEmatInfoAtDSA(boolean value) {
        _prefsEditor.putBoolean(USER_RECEIVE_INFO_ON_EMAT_AT_DSA, value);
        _prefsEditor.commit();
    }

    public boolean hasUserVisitedSeven() {
        return _sharedPrefs.getBoolean(USER_VISIT_SEVEN, false);
    }

    public static void setHasUserVisitedSeven(boolean value) {
        _prefsEditor.putBoolean(USER_VISIT_SEVEN, value);
        _prefsEditor.commit();
    }

    public boolean isTandCEmatAccepted() {
        return _sharedPrefs.getBoolean(USER_ACCEPTED_TANDC_EMAT, false);
    }

    public static void setTandCEmatAccepted(boolean value) {
        _prefsEditor.putBoolean(USER_ACCEPTED_TANDC_EMAT, value);
        _prefsEditor.commit();
    }

    public boolean isTandCOneKeyAccepted() {
        return _sharedPrefs.getBoolean(USER_ACCEPTED_TANDC_ONEKEY, false);
    }

    public static void setTandCOneKeyAccepted(boolean value) {
        _prefsEditor.putBoolean(USER_ACCEPTED_TANDC_ONEKEY, value);
        _prefsEditor.commit();
    }


    /**
     * Independent of isUserRegLater; the two "later" flags are stored and cleared separately, and
     * neither is removed by clearUserPreferences.
     */
    public boolean isAppFeaturesSeenLater() {

        return _sharedPrefs.getBoolean(USER_APP_FEATURES_LATER, false);
    }

    public static void showAppFeaturesLater(Boolean value) {
        _prefsEditor.putBoolean(USER_APP_FEATURES_LATER, value);
        _prefsEditor.commit();
    }


    public boolean isUserRegLater() {

        return _sharedPrefs.getBoolean(USER_REGISTER_LATER, false);
    }

    public static void userRegLater(Boolean value) {
        _prefsEditor.putBoolean(USER_REGISTER_LATER, value);
        _prefsEditor.commit();
    }

    /**
     * Static, unlike most getters; returns 0 until putLoadingCounterValue stores a value.
     */
    public static int getLoadingCounterValue() {
        return _sharedPrefs.getInt(LOADING_COUNTER, 0);
    }

    public static void putLoadingCounterValue(int counter) {
        _prefsEditor.putInt(LOADING_COUNTER, counter);
        _prefsEditor.commit();
    }

    /**
     * Earned and spent are stored as separate ints and no balance is derived here.
     * USER_E_POINTS_AVAILABLE is only removed in this class, never read or written.
     */
    public static int getUserEpointsEarned() {
        return _sharedPrefs.getInt(USER_E_POINTS_EARNED, 0);
    }

    public static void setUserEpointsEarned(int counter) {
        _prefsEditor.putInt(USER_E_POINTS_EARNED, counter);
        _prefsEditor.commit();
    }

    public static int getUserEpointsSpent() {
        return _sharedPrefs.getInt(USER_E_POINTS_SPENT, 0);
    }

    public static void setUserEpointsSpent(int counter) {
        _prefsEditor.putInt(USER_E_POINTS_SPENT, counter);
        _prefsEditor.commit();
    }

    public boolean isTandCAccepted() {
        return _sharedPrefs.getBoolean(USER_ACCEPTED_TANDC, false);
    }

    public static void tandcAccepted(Boolean value) {
        _prefsEditor.putBoolean(USER_ACCEPTED_TANDC, value);
        _prefsEditor.commit();
    }

    public boolean isNephrologySiteWanted() {
        return _sharedPrefs.getBoolean(USER_WANTS_NEPHROLOGY_SITE, false);
    }

    public static void setNephrologySiteWanted(Boolean value) {
        _prefsEditor.putBoolean(USER_WANTS_NEPHROLOGY_SITE, value);
        _prefsEditor.commit();
    }

    public boolean isEmatInfoWanted() {
        return _sharedPrefs.getBoolean(USER_WANTS_EMAT_INFO, false);
    }

    public static void setEmatInfoWanted(Boolean value) {
        _prefsEditor.putBoolean(USER_WANTS_EMAT_INFO, value);
        _prefsEditor.commit();
    }

    public boolean isDKEWanted() {
        return _sharedPrefs.getBoolean(USER_WANTS_DKE, false);
    }

    public static void setDKEWanted(Boolean value) {
        _prefsEditor.putBoolean(USER_WANTS_DKE, value);
        _prefsEditor.commit();
    }

    /**
     * Stays true through clearUserPreferences and the filter resets; only clearAppPreferences
     * returns it to false.
     */
    public boolean isMessageShowedOnce() {
        return _sharedPrefs.getBoolean(SHOW_MESSAGES_ONCE, false);
    }

    public static void setMessageShowed(Boolean value) {
        _prefsEditor.putBoolean(SHOW_MESSAGES_ONCE, value);
        _prefsEditor.commit();
    }


    /**
     * Defaults to the fixed string "000000" rather than empty, so an unset badge reads the same as
     * one saved with that value.
     */
    public String getBadgeNo() {
        return _sharedPrefs.getString(BADGE_NO, "000000");
    }

    public void saveBadgeNo(String text) {
        _prefsEditor.putString(BADGE_NO, text);
        _prefsEditor.commit();
    }

    /**
     * Not removed by clearUserPreferences, so it survives clearing user data; only
     * clearAppPreferences drops it.
     */
    public String getRegID() {
        return _sharedPrefs.getString(REG_ID, "");
    }

    public void saveRegID(String text) {
        _prefsEditor.putString(REG_ID, text);
        _prefsEditor.commit();
    }

    public String getPhoneNo() {
        return _sharedPrefs.getString(PHONE_NO, "");
    }

    public void savePhoneNo(String text) {
        _prefsEditor.putString(PHONE_NO, text);
        _prefsEditor.commit();
    }

    /**
     * Stored as given in the same preferences file as every other key; clearUserPreferences
     * removes both password entries.
     */
    public String getPassword1() {
        return _sharedPrefs.getString(PASSWORD1, "");
    }

    public void savePassword1(String text) {
        _prefsEditor.putString(PASSWORD1, text);
        _prefsEditor.commit();
    }

    public String getPassword2() {
        return _sharedPrefs.getString(PASSWORD2, "");
    }

    public void savePassword2(String text) {
        _prefsEditor.putString(PASSWORD2, text);
        _prefsEditor.commit();
    }

    public String getCountryName() {
        return _sharedPrefs.getString(COUNTRY_NAME, "");
    }

    public void saveCountryName(String text) {
        _prefsEditor.putString(COUNTRY_NAME, text);
        _prefsEditor.commit();
    }

    public String getUserEmail() {
        return _sharedPrefs.getString(USER_EMAIL, "");
    }

    public void saveUserEmail(String text) {
        _prefsEditor.putString(USER_EMAIL, text);
        _prefsEditor.commit();
    }

    public String getUserName() {
        return _sharedPrefs.getString(USER_NAME, "");
    }

    public void saveUserName(String text) {
        _prefsEditor.putString(USER_NAME, text);
        _prefsEditor.commit();
    }

    public String getUserLastName() {
        return _sharedPrefs.getString(USER_LAST_NAME, "");
    }

    public void saveUserLastName(String text) {
        _prefsEditor.putString(USER_LAST_NAME, text);
        _prefsEditor.commit();
    }

    public String getUserCity() {
        return _sharedPrefs.getString(USER_CITY, "");
    }

    public void saveUserCity(String text) {
        _prefsEditor.putString(USER_CITY, text);
        _prefsEditor.commit();
    }

    public String getUserAddress() {
        return _sharedPrefs.getString(USER_ADDRESS, "");
    }

    public void saveUserAddress(String text) {
        _prefsEditor.putString(USER_ADDRESS, text);
        _prefsEditor.commit();
    }

    public String getUserInstitution() {
        return _sharedPrefs.getString(USER_INSTITUTION, "");
    }

    public void saveUserInstitution(String text) {
        _prefsEditor.putString(USER_INSTITUTION, text);
        _prefsEditor.commit();
    }

    /**
     * Returns 0 when no country id has been saved or after clearUserPreferences.
     */
    public int getCountryId() {
        return _sharedPrefs.getInt(COUNTRY_ID, 0);
    }

    public void saveCountryId(int number) {
        _prefsEditor.putInt(COUNTRY_ID, number);
        _prefsEditor.commit();
    }

    /**
     * Unlike the country name and id, this key is not removed by clearUserPreferences.
     */
    public String getCountryCode() {
        return _sharedPrefs.getString(COUNTRY_CODE, "");
    }

    public void saveCountryCode(String text) {
        _prefsEditor.putString(COUNTRY_CODE, text);
        _prefsEditor.commit();
    }

    /**
     * Kept under USER_E_POINTS, apart from the earned and spent counters; clearUserPreferences
     * removes all of them together.
     */
    public int getUserEmatPoints() {
        return _sharedPrefs.getInt(USER_E_POINTS, 0);
    }

    public void saveUserEmatPoints(int number) {
        _prefsEditor.putInt(USER_E_POINTS, number);
        _prefsEditor.commit();
    }

    /**
     * Returns 0 when no user id is stored.
     */
    public int getUserId() {
        return _sharedPrefs.getInt(USER_ID, 0);
    }

    public void saveUserId(int number) {
        _prefsEditor.putInt(USER_ID, number);
        _prefsEditor.commit();
    }


    /**
     * Presentation-type flags: resetFilterData removes them, but clearFilterIfPTChanged keeps
     * them, because they belong to the step that changed.
     */
    public boolean isPTLecture() {
        return _sharedPrefs.getBoolean(FILTER_PT_LECTURE, false);
    }

    public static void setPTLecture(Boolean value) {
        _prefsEditor.putBoolean(FILTER_PT_LECTURE, value);
        _prefsEditor.commit();
    }

    public boolean isPTPoster() {
        return _sharedPrefs.getBoolean(FILTER_PT_POSTER, false);
    }

    public static void setPTPoster(Boolean value) {
        _prefsEditor.putBoolean(FILTER_PT_POSTER, value);
        _prefsEditor.commit();
    }

    public boolean isPTSymposium() {
        return _sharedPrefs.getBoolean(FILTER_PT_SYMPOSIUM, false);
    }

    public static void setPTSymposium(Boolean value) {
        _prefsEditor.putBoolean(FILTER_PT_SYMPOSIUM, value);
        _prefsEditor.commit();
    }


    /**
     * First step of the filter chain; an empty string means no type is stored.
     */
    public static String getFilterPresentationType() {
        return _sharedPrefs.getString(FILTER_PRESENTATION_TYPE, "");
    }

    public void setFilterPresentationType(String text) {
        _prefsEditor.putString(FILTER_PRESENTATION_TYPE, text);
        _prefsEditor.commit();
    }


    /**
     * Day flags are the second step; clearFilterIfDaysChanged keeps all four and drops the later
     * steps.
     */
    public static boolean isFilterDay1() {
        return _sharedPrefs.getBoolean(FILTER_DAY_1, false);
    }

    public static void setFilterDay1(Boolean value) {
        _prefsEditor.putBoolean(FILTER_DAY_1, value);
        _prefsEditor.commit();
    }


    public static boolean isFilterDay2() {
        return _sharedPrefs.getBoolean(FILTER_DAY_2, false);
    }

    public static void setFilterDay2(Boolean value) {
        _prefsEditor.putBoolean(FILTER_DAY_2, value);
        _prefsEditor.commit();
    }


    public static boolean isFilterDay3() {
        return _sharedPrefs.getBoolean(FILTER_DAY_3, false);
    }

    public static void setFilterDay3(Boolean value) {
        _prefsEditor.putBoolean(FILTER_DAY_3, value);
        _prefsEditor.commit();
    }


    public static boolean isFilterDay4() {
        return _sharedPrefs.getBoolean(FILTER_DAY_4, false);
    }

    public static void setFilterDay4(Boolean value) {
        _prefsEditor.putBoolean(FILTER_DAY_4, value);
        _prefsEditor.commit();
    }

    /**
     * Times are the third step; an empty string means none is stored.
     */
    public static String getFilterTimes() {
        return _sharedPrefs.getString(FILTER_TIMES, "");
    }

    public void setFilterTimes(String text) {
        _prefsEditor.putString(FILTER_TIMES, text);
        _prefsEditor.commit();
    }


    public static String getFilterCategory() {
        return _sharedPrefs.getString(FILTER_CATEGORY, "");
    }

    public static void setFilterCategory(String text) {
        _prefsEditor.putString(FILTER_CATEGORY, text);
        _prefsEditor.commit();
    }

    public static String getFilterSessionNo() {
        return _sharedPrefs.getString(FILTER_SESSION_NUMBER, "");
    }

    public static void setFilterSessionNo(String text) {
        _prefsEditor.putString(FILTER_SESSION_NUMBER, text);
        _prefsEditor.commit();
    }

    public static String getFilterRoom() {
        return _sharedPrefs.getString(FILTER_ROOM, "");
    }

    public static void setFilterRoom(String text) {
        _prefsEditor.putString(FILTER_ROOM, text);
        _prefsEditor.commit();
    }

    /**
     * An instance method while its setter is static; both use the same static preferences.
     */
    public String getFilterRoomNames() {
        return _sharedPrefs.getString(FILTER_ROOM_NAMES, "");
    }

    public static void setFilterRoomNames(String text) {
        _prefsEditor.putString(FILTER_ROOM_NAMES, text);
        _prefsEditor.commit();
    }


    public static String getFilterSpeaker() {
        return _sharedPrefs.getString(FILTER_SPEAKER, "");
    }

    public static void setFilterSpeaker(String text) {
        _prefsEditor.putString(FILTER_SPEAKER, text);
        _prefsEditor.commit();
    }

    public String getFilterSpeakerNames() {
        return _sharedPrefs.getString(FILTER_SPEAKER_NAMES, "");
    }

    public static void setFilterSpeakerNames(String text) {
        _prefsEditor.putString(FILTER_SPEAKER_NAMES, text);
        _prefsEditor.commit();
    }



    /**
     * This key is in no remove list, so its value survives resetFilterData and every cascade
     * clear; only clearAppPreferences removes it.
     */
    public static String getFilterEmatAll() {
        return _sharedPrefs.getString(FILTER_ALL_WITH_E_MATERIAL, "");
    }

    public static void setFilterEmatAll(String text) {
        _prefsEditor.putString(FILTER_ALL_WITH_E_MATERIAL, text);
        _prefsEditor.commit();
    }

    public static boolean isFilterEmatAvailable() {
        return _sharedPrefs.getBoolean(FILTER_WITH_E_MATERIAL, false);
    }

    public static void setFilterEmatAvailable(Boolean value) {
        _prefsEditor.putBoolean(FILTER_WITH_E_MATERIAL, value);
        _prefsEditor.commit();
    }

    /**
     * Removes the listed filter keys in one commit, so later getters return "" or false.
     * FILTER_ALL_WITH_E_MATERIAL is not among them.
     */
    public static void resetFilterData() {
        _prefsEditor.remove(FILTER_PRESENTATION_TYPE);
        _prefsEditor.remove(FILTER_PT_LECTURE);
        _prefsEditor.remove(FILTER_PT_POSTER);
        _prefsEditor.remove(FILTER_PT_SYMPOSIUM);
        _prefsEditor.remove(FILTER_DAY_1);
        _prefsEditor.remove(FILTER_DAY_2);
        _prefsEditor.remove(FILTER_DAY_3);
        _prefsEditor.remove(FILTER_DAY_4);
        _prefsEditor.remove(FILTER_TIMES);
        _prefsEditor.remove(FILTER_CATEGORY);
        _prefsEditor.remove(FILTER_SESSION_NUMBER);
        _prefsEditor.remove(FILTER_ROOM);
        _prefsEditor.remove(FILTER_ROOM_NAMES);
        _prefsEditor.remove(FILTER_SPEAKER);
        _prefsEditor.remove(FILTER_SPEAKER_NAMES);
        _prefsEditor.remove(FILTER_WITH_E_MATERIAL);
        _prefsEditor.commit();
    }

    /**
     * Drops every step after presentation type; the type string and its PT flags stay.
     */
    public static void clearFilterIfPTChanged() {
        _prefsEditor.remove(FILTER_DAY_1);
        _prefsEditor.remove(FILTER_DAY_2);
        _prefsEditor.remove(FILTER_DAY_3);
        _prefsEditor.remove(FILTER_DAY_4);
        _prefsEditor.remove(FILTER_TIMES);
        _prefsEditor.remove(FILTER_CATEGORY);
        _prefsEditor.remove(FILTER_SESSION_NUMBER);
        _prefsEditor.remove(FILTER_ROOM);
        _prefsEditor.remove(FILTER_ROOM_NAMES);
        _prefsEditor.remove(FILTER_SPEAKER);
        _prefsEditor.remove(FILTER_SPEAKER_NAMES);
        _prefsEditor.remove(FILTER_WITH_E_MATERIAL);
        _prefsEditor.commit();
    }

    /**
     * Keeps type and day flags and drops later steps. For example, with days changed while a room
     * was set, FILTER_ROOM is removed and getFilterRoom then returns "".
     */
    public static void clearFilterIfDaysChanged() {
        _prefsEditor.remove(FILTER_TIMES);
        _prefsEditor.remove(FILTER_CATEGORY);
        _prefsEditor.remove(FILTER_SESSION_NUMBER);
        _prefsEditor.remove(FILTER_ROOM);
        _prefsEditor.remove(FILTER_ROOM_NAMES);
        _prefsEditor.remove(FILTER_SPEAKER);
        _prefsEditor.remove(FILTER_SPEAKER_NAMES);
        _prefsEditor.remove(FILTER_WITH_E_MATERIAL);
        _prefsEditor.commit();
    }

    /**
     * Keeps type, days and times; drops category and everything after it.
     */
    public static void clearFilterIfTimesChanged() {
        _prefsEditor.remove(FILTER_CATEGORY);
        _prefsEditor.remove(FILTER_SESSION_NUMBER);
        _prefsEditor.remove(FILTER_ROOM);
        _prefsEditor.remove(FILTER_ROOM_NAMES);
        _prefsEditor.remove(FILTER_SPEAKER);
        _prefsEditor.remove(FILTER_SPEAKER_NAMES);
        _prefsEditor.remove(FILTER_WITH_E_MATERIAL);
        _prefsEditor.commit();
    }

    /**
     * Keeps everything up to category; drops session number, room, speaker and e-material.
     */
    public static void clearFilterIfCategoriesChanged() {
        _prefsEditor.remove(FILTER_SESSION_NUMBER);
        _prefsEditor.remove(FILTER_ROOM);
        _prefsEditor.remove(FILTER_ROOM_NAMES);
        _prefsEditor.remove(FILTER_SPEAKER);
        _prefsEditor.remove(FILTER_SPEAKER_NAMES);
        _prefsEditor.remove(FILTER_WITH_E_MATERIAL);
        _prefsEditor.commit();
    }

    /**
     * Drops room, speaker and e-material, keeping the session number itself.
     */
    public static void clearFilterIfSessionNoChanged() {
        _prefsEditor.remove(FILTER_ROOM);
        _prefsEditor.remove(FILTER_ROOM_NAMES);
        _prefsEditor.remove(FILTER_SPEAKER);
        _prefsEditor.remove(FILTER_SPEAKER_NAMES);
        _prefsEditor.remove(FILTER_WITH_E_MATERIAL);
        _prefsEditor.commit();
    }

    /**
     * Drops only the speaker steps and the e-material flag.
     */
    public static void clearFilterIfRoomChanged() {
        _prefsEditor.remove(FILTER_SPEAKER);
        _prefsEditor.remove(FILTER_SPEAKER_NAMES);
        _prefsEditor.remove(FILTER_WITH_E_MATERIAL);
        _prefsEditor.commit();
    }

    /**
     * Last step of the cascade: only the e-material flag depends on the speaker choice.
     */
    public static void clearFilterIfSpeakersChanged() {
        _prefsEditor.remove(FILTER_WITH_E_MATERIAL);
        _prefsEditor.commit();
    }

    /**
     * Uses a fresh editor with clear(), so every key in the file goes, including run flags, REG_ID
     * and filters; isItNotFirstRun then returns false again.
     */
    public static void clearAppPreferences() {
        _sharedPrefs.edit().clear().commit();
    }

    /**
     * Removes profile, consent, password and point keys in one commit. Keys not listed survive:
     * run and onboarding flags, membership and visit flags, REG_ID, COUNTRY_CODE, the general
     * terms flag and all filter choices.
     */
    public static void clearUserPreferences() {
        _prefsEditor.remove(USER_REGISTERED_APP);
        _prefsEditor.remove(HEALTHCARE_PROFESSIONAL);

        _prefsEditor.remove(USER_ACCEPTED_TANDC_ONEKEY);
        _prefsEditor.remove(USER_ACCEPTED_TANDC_EMAT);
        _prefsEditor.remove(USER_WANTS_EMAT_INFO);
        _prefsEditor.remove(USER_WANTS_NEPHROLOGY_SITE);
        _prefsEditor.remove(USER_WANTS_DKE);

        _prefsEditor.remove(COUNTRY_NAME);
        _prefsEditor.remove(COUNTRY_ID);
        _prefsEditor.remove(USER_ID);
        _prefsEditor.remove(USER_EMAIL);
        _prefsEditor.remove(USER_NAME);
        _prefsEditor.remove(USER_LAST_NAME);
        _prefsEditor.remove(USER_CITY);
        _prefsEditor.remove(USER_ADDRESS);
        _prefsEditor.remove(USER_INSTITUTION);
        _prefsEditor.remove(BADGE_NO);
        _prefsEditor.remove(PHONE_NO);

        _prefsEditor.remove(PASSWORD1);
        _prefsEditor.remove(PASSWORD2);

        _prefsEditor.remove(USER_E_POINTS);
        _prefsEditor.remove(USER_E_POINTS_AVAILABLE);
        _prefsEditor.remove(USER_E_POINTS_EARNED);
        _prefsEditor.remove(USER_E_POINTS_SPENT);
        _prefsEditor.commit();
    }

}
