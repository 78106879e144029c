/*
 * Runs OuyaIAP under Robolectric against the stub store, which answers at once, refuses every
 * purchase and returns no receipts, so each callback has arrived before the next line runs. Each
 * test reads back the native callbacks that ShadowOuyaIAP recorded for its instance, and the
 * messages logged under OuyaIAP.LOG_TAG.
 */
package ch.hom3.ouya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OuyaIAPTest {

    /**
     * Taken from the first listed product, so an empty list would fail when this class loads.
     */
    private static final String LISTED_ID = OuyaIAP.PRODUCT_IDENTIFIER_LIST.get(0).getIdentifier();

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Extract gives the shadow bound to this one instance, so calls made by other OuyaIAP objects
     * are not in this list.
     */
    private static List<String> nativeCalls(OuyaIAP iap) {
        return Shadow.<ShadowOuyaIAP>extract(iap).calls;
    }

    private static List<String> logged() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(OuyaIAP.LOG_TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void loadingPurchasesFindsNoneAndIsDoneEachTime() {
        OuyaIAP iap = new OuyaIAP(activity());
        iap.loadReceipts();

        // One receiptLoadingDone is expected from the constructor and one from loadReceipts.
        assertEquals(Arrays.asList("receiptLoadingDone()", "receiptLoadingDone()"), nativeCalls(iap));
    }

    @Test
    public void buyingListedProductRequestsPurchaseWhichFailsUnpaid() {
        OuyaIAP iap = new OuyaIAP(activity(), LISTED_ID);
        iap.buy(LISTED_ID);

        assertEquals(2, Collections.frequency(logged(), "Request purchase"));
        // The test expects the two-argument constructor to buy the given ID as well, so both the
        // request and its refusal appear twice.
        assertEquals(Arrays.asList("purchaseFailed()", "purchaseFailed()"), nativeCalls(iap));
    }

    @Test
    public void buyingUnlistedProductFailsWithoutRequest() {
        OuyaIAP iap = new OuyaIAP(activity());
        iap.buy("nothing");

        assertEquals(1, Collections.frequency(logged(), "Unknown productID: nothing"));
        assertFalse(logged().contains("Request purchase"));
        assertEquals(Arrays.asList("receiptLoadingDone()", "purchaseFailed()"), nativeCalls(iap));
    }
}
