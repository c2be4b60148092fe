/*
 * Gson-mapped response envelope whose "Info" object holds a status string and a list of messages,
 * with helpers that read the status and the first message. The status checks read info.status
 * directly, so they expect parsing to have filled in both info and its status.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResult
{
    static public final String SUCCESS = "SUCCESS";
    static public final String ERROR   = "ERROR";
    static public final String WARNING = "WARNING";

    @SerializedName("Info")
    public Info    info;

    /**
     *
     * @return  true    The status string indicates WARNING,
     *                  false otherwise
     */
    public boolean isWarning() {
        return info.status.contentEquals(WARNING);
    }

    /**
     *
     * @return  true    The status string indicates SUCCESS or WARNING,
     *                  false otherwise
     */
    public boolean isSuccess() {
        // A WARNING status also counts as success: "WARNING" returns true through isWarning, while
        // "ERROR" returns false.
        return info.status.contentEquals(SUCCESS) || isWarning();
    }

    public class Info
    {
        @SerializedName("Status")
        public String        status;

        @SerializedName("Messages")
        public List<Message> messages;

        public String getDetails() {
            // Only the first message is read; a null or empty list yields null instead of
            // throwing.
            return (null == messages) || (0 == messages.size()) ? null : messages.get(0).details;
        }

        public String getSummary() {
            return (null == messages) || (0 == messages.size()) ? null : messages.get(0).summary;
        }

        public String getCode() {
            return (null == messages) || (0 == messages.size()) ? null : messages.get(0).code;
        }
    }

    public class Message
    {
        @SerializedName("Summary")
        public String summary;

        @SerializedName("Url")
        public String url;

        @SerializedName("Code")
        public String code;

        @SerializedName("Details")
        public String details;
    }
}
