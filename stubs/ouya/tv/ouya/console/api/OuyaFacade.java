// Stand-in for the OUYA store's library, which can't be had here: a plain store that never takes a
// payment and answers each request at once, on the caller's thread.
package tv.ouya.console.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OuyaFacade {

    private static final int PURCHASE_REFUSED = 1;

    private static final OuyaFacade INSTANCE = new OuyaFacade();

    public static OuyaFacade getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: this store keeps no account and signs nothing. */
    public void init(Context context, String developerId) {
    }

    public void requestProductList(List<Purchasable> purchasables, OuyaResponseListener<ArrayList<Product>> listener) {
        ArrayList<Product> products = new ArrayList<Product>();
        for (Purchasable purchasable : purchasables) {
            products.add(new Product(purchasable.getIdentifier()));
        }
        listener.onSuccess(products);
    }

    public void requestPurchase(Purchasable purchasable, OuyaResponseListener<String> listener) {
        listener.onFailure(PURCHASE_REFUSED, "No payment is taken for " + purchasable.getIdentifier(), null);
    }

    /** Answers the gamer's receipts in the form that OuyaEncryptionHelper reads: none, as nothing is ever paid. */
    public void requestReceipts(OuyaResponseListener<String> listener) {
        listener.onSuccess(new JSONObject(Collections.singletonMap("receipts", new JSONArray())).toString());
    }
}
