/*
 * Plain holder with public mutable fields; the card requests use token, not id.
 */
package payments;

/**
 * One payment card of GET payment/subscriptions. `token` identifies the card in the default-card
 * and delete-card requests.
 */
public class CardItem {

    public int id;
    public String token;
    public String pan;
    public boolean isDefault;
}
