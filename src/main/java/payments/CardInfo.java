/*
 * Wraps the page content in card, which is set once at construction.
 */
package payments;

/**
 * The card-verification payment page (GET pay/subscription/wayforpay), shown in a WebView.
 */
public class CardInfo {

    public String card;

    public CardInfo(String card) {
        this.card = card;
    }
}
