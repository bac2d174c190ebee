/*
 * Stand-in for the google-iab billing wrapper (games.moisoni.google_iab, not served by any registry).
 * It connects and lists the products it is given, and answers unpaid: a purchase is reported only
 * when a test calls simulatePurchase; purchase() from the app reports that billing is unavailable.
 */
package games.moisoni.google_iab.models;

public class ProductInfo {
    private final String product;
    private final String price;

    public ProductInfo(String product, String price) {
        this.product = product;
        this.price = price;
    }

    public String getProduct() {
        return product;
    }

    public String getOneTimePurchaseOfferFormattedPrice() {
        return price;
    }
}
