/*
 * Gson model of the payment history: a list of entries, each with an int id, and with every other
 * value, amounts and counts included, held as a string.
 */
package payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * payment/history: the account's payments and charges, newest first.
 */
public class PaymentHistoryResponse {

    @SerializedName("history")
    @Expose
    public List<Entry> history;

    public static class Entry {

        @SerializedName("id")
        @Expose
        public int id;

        @SerializedName("created_at")
        @Expose
        public String createdAt;

        @SerializedName("type")
        @Expose
        public String type;

        /**
         * Amount, balance and the device count are strings, so any arithmetic on them must parse
         * them first, and a malformed value only surfaces at that point.
         */
        @SerializedName("amount")
        @Expose
        public String amount;

        @SerializedName("balance")
        @Expose
        public String balance;

        @SerializedName("account")
        @Expose
        public String account;

        @SerializedName("devices_count")
        @Expose
        public String devicesCount;

        @SerializedName("devices")
        @Expose
        public String devices;

        @SerializedName("security_departures")
        @Expose
        public String securityDepartures;
    }
}
