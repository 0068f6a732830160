/*
 * A field that was never set stays null, and the side that parses the amounts has to handle that.
 */
package app.model;

/**
 * One payment of GET payment/history as stored locally. The amounts are kept as text, as the
 * history adapter parses them.
 */
public class PaymentRecord {

    public String total;
    public String account;
    public String deviceCount;
    public String device;
    public String securityDepartures;
    public String date;
}
