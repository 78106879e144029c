// Stand-in for the OUYA store's library, which can't be had here.
package tv.ouya.console.api;

public class Product {
    private final String identifier;

    public Product(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
