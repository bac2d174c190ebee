/*
 * Stand-in for the google-iab billing wrapper (games.moisoni.google_iab, not served by any registry).
 * It connects and lists the products it is given, and answers unpaid: a purchase is reported only
 * when a test calls simulatePurchase; purchase() from the app reports that billing is unavailable.
 */
package games.moisoni.google_iab.models;

import games.moisoni.google_iab.enums.ErrorType;

public class BillingResponse {
    private final ErrorType errorType;

    public BillingResponse(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
