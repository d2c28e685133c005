/*
 * Holds one diagnostic event as plain mutable state: a category fixed at construction, a value and
 * a details string, optional device fields such as screen name, orientation and RAM figures, and a
 * JSON array of extra details. Callers construct it with a category, set whichever device fields
 * they can collect, and read them back through the getters. toString flattens every field into one
 * line for logging. Only the category must be given; the other fields stay null until set, except
 * value and details, which start as whatever the constructor received.
 */
package com.startapp.android.publish.tracking;

import org.json.JSONArray;

/**
 * Data of a single info event, filled and sent by InfoEventsManager.
 */
public class InfoEvent {

    // info event categories
    public static enum InfoEventCategory {
        /**
         * Each constant carries the lowercase string returned by getValue, which is what toString
         * prints instead of the enum name, so a new category needs its own string here.
         */
        FAILED_SMART_REDIRECT("failed_smart_redirect"),
        EXCEPTION("exception"),
        PERIODIC("periodic"),
        WRONG_PACKAGE_REACHED("wrong_package_reached"),
        VIDEO_MEDIA_PLAYER_ERROR("video_media_player_error"),
        FAILED_EXTRACTING_DPARAMS("failed_extracting_dparams"),
        FAILED_SMART_REDIRECT_HOP_INFO("failed_smart_redirect_hop_info"),
        SUCCESS_SMART_REDIRECT_HOP_INFO("success_smart_redirect_hop_info");

        private String value;

        InfoEventCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Never reassigned after construction; toString calls getValue on it, so an event constructed
     * with a null category makes toString throw NullPointerException.
     */
    private InfoEventCategory category;
    private String value;
    private String details;
    private String screenName, orientation, usedRam, freeRam;
    /**
     * Boxed Long, so it reads as null rather than zero until assigned.
     */
    private Long sessionTime;
    private String sensors;
    private String bluetooth;
    private String appActivity;
    /**
     * Extra structured details kept apart from the details string; the setter stores the
     * reference, so later changes to the passed array show in this event.
     */
    private JSONArray detailsJson;

    public InfoEvent(InfoEventCategory category) {
        // Delegates with empty strings, so value and details are not null for events built this
        // way, e.g. new InfoEvent(PERIODIC) gives value "" and details "".
        this(category, "", "");
    }

    /**
     * value and details are stored as given, null included; afterwards only value can change,
     * through setValue, since details has no setter.
     */
    public InfoEvent(InfoEventCategory category, String value, String details) {
        this.category = category;
        this.value = value;
        this.details = details;
    }

    public InfoEventCategory getCategory() {
        return category;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDetailsJson(JSONArray detailsJson) {
        this.detailsJson = detailsJson;
    }

    public String getValue() {
        return value;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getDetails() {
        return details;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setUsedRam(String usedRam) {
        this.usedRam = usedRam;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setFreeRam(String freeRam) {
        this.freeRam = freeRam;
    }

    public String getUsedRam() {
        return usedRam;
    }

    public void setSensors(String sensors) {
        this.sensors = sensors;
    }

    public String getFreeRam() {
        return freeRam;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public Long getSessionTime() {
        return sessionTime;
    }

    public String getAppActivity() {
        return appActivity;
    }

    public JSONArray getDetailsJson() {
        return detailsJson;
    }

    public String getSensors() {
        return sensors;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as "null"; the screen name appears under the
        // key d.
        return "InfoEvent [category=" + category.getValue() + ", value=" + value + ", details=" + details + ", d="
                + screenName + ", orientation=" + orientation + ", usedRam=" + usedRam + ", freeRam=" + freeRam
                + ", sessionTime=" + sessionTime + ", sensors=" + sensors + ", bluetooth=" + bluetooth
                + ", appActivity=" + appActivity + ", details_json=" + detailsJson + "]";
    }
}
