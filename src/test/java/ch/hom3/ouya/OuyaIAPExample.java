package ch.hom3.ouya;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

        List<String> productIDs = new ArrayList<String>();
        for (Purchasable purchasable : OuyaIAP.PRODUCT_IDENTIFIER_LIST) {
            productIDs.add(purchasable.getIdentifier());
        }
        String buy = System.getProperty("buy", "");
        if (!buy.isEmpty()) {
            productIDs = Arrays.asList(buy.split(","));
        }

        OuyaIAP iap = new OuyaIAP(activity);
        iap.loadReceipts();
        for (String productID : productIDs) {
            iap.buy(productID);
        }
        new OuyaIAP(activity, productIDs.get(0));
    }
}
