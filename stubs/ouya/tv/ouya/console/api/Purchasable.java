// Stand-in for the OUYA store's library, which can't be had here.
package tv.ouya.console.api;

public class Purchasable {
    private final String identifier;

    public Purchasable(String identifier) {
        this(identifier, null, null, null);
    }

    /** A purchase request: an AES key wrapped by RSA, an IV and the AES payload, each Base64. */
    public Purchasable(String identifier, String key, String iv, String blob) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
