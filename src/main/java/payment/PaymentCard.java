/*
 * Gson model of a linked card: id, pan, type, bank, default flag, failed-attempt count, last
 * message and last transaction time.
 */
package payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bank card linked to the account (payment/subscriptions, default-card, delete-card).
 */
public class PaymentCard {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("card_pan")
    @Expose
    public String cardPan;

    @SerializedName("card_type")
    @Expose
    public String cardType;

    @SerializedName("bank")
    @Expose
    public String bank;

    @SerializedName("is_default")
    @Expose
    public boolean isDefault;

    /**
     * Primitive int, so a missing key reads as 0 failed attempts.
     */
    @SerializedName("count_unsuccessful_attempts")
    @Expose
    public int countUnsuccessfulAttempts;

    @SerializedName("last_message")
    @Expose
    public String lastMessage;

    /**
     * Kept as the string the server sends; no date parsing happens here.
     */
    @SerializedName("last_transaction_at")
    @Expose
    public String lastTransactionAt;
}
