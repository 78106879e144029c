// Stand-in for the OUYA store's library, which can't be had here.
package tv.ouya.console.api;

import java.util.Date;

public class Receipt {
    private final String identifier;
    private final Date purchaseDate;

    public Receipt(String identifier, Date purchaseDate) {
        this.identifier = identifier;
        this.purchaseDate = purchaseDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }
}
