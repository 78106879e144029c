// Stand-in for the game's native part, which can't be had here: a Robolectric shadow that implements
// OuyaIAP's native methods, printing each call and keeping it, in order, for whoever drives OuyaIAP.
package ch.hom3.ouya;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OuyaIAP.class)
public class ShadowOuyaIAP {

    public final List<String> calls = new ArrayList<String>();

    private void heard(String call) {
        System.out.println("native part: " + call);
        calls.add(call);
    }

    @Implementation
    protected void receiptLoadingDone() {
        heard("receiptLoadingDone()");
    }

    @Implementation
    protected void receiptLoadingFailed() {
        heard("receiptLoadingFailed()");
    }

    @Implementation
    protected void receiptFound(String sku) {
        heard("receiptFound(" + sku + ")");
    }

    @Implementation
    protected void purchaseSuccessful(String sku) {
        heard("purchaseSuccessful(" + sku + ")");
    }

    @Implementation
    protected void purchaseFailed() {
        heard("purchaseFailed()");
    }
}
