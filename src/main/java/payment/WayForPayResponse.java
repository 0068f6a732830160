/*
 * Gson model with three optional string fields; any key the server omits stays null, so callers
 * check html or status before using them.
 */
package payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * pay/subscription/wayforpay: the payment page (HTML for the WebView) of a new order, or, asked
 * without mode and code, the state of the latest order (status unpaid, paid or refused).
 */
public class WayForPayResponse {

    @SerializedName("html")
    @Expose
    public String html;

    @SerializedName("order_reference")
    @Expose
    public String orderReference;

    @SerializedName("status")
    @Expose
    public String status;
}
