package ch.hom3.ouya;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.ouya.console.api.Purchasable;

/**
 * The game's part, run by: mvn -B -q test -Dtest=OuyaIAPExample -Dbuy=id1,id2
 * It loads the gamer's purchases, then buys each product given (by default, each of PRODUCT_IDENTIFIER_LIST).
 */
@RunWith(RobolectricTestRunner.class)
public class OuyaIAPExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String buy = System.getProperty("buy", "");
        if (buy.isEmpty()) {
            for (Purchasable purchasable : OuyaIAP.PRODUCT_IDENTIFIER_LIST) {
                buy += (buy.isEmpty() ? "" : ",") + purchasable.getIdentifier();
            }
        }
        String[] productIDs = buy.split(",");

        OuyaIAP iap = new OuyaIAP(activity);
        iap.loadReceipts();
        for (String productID : productIDs) {
            iap.buy(productID);
        }
        new OuyaIAP(activity, productIDs[0]);
    }
}
