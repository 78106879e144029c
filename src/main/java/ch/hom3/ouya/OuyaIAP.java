/*
 * Runs in-app purchases and receipt loading through the console store's OuyaFacade and reports
 * every outcome to native code through the private native methods at the end. Each constructor
 * first initializes the facade and builds the RSA public key, then either requests receipts or
 * starts a purchase. A purchase goes requestProducts, then the product-list callback, then
 * requestPurchase, then PurchaseListener. Receipt loading goes requestReceipts, then
 * ReceiptListener, which decrypts with the shared mPublicKey. Both flows are asynchronous, so
 * results arrive only through the listener callbacks.
 */
package ch.hom3.ouya;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaEncryptionHelper;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaResponseListener;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.Receipt;

public class OuyaIAP {

    public static final String LOG_TAG = "++++ InAppPurchase";
    /**
     * Passed to OuyaFacade.init together with the activity in both constructors.
     */
    private static final String DEVELOPER_ID = "YOUR_DEVELOPER_ID";

    // X.509-encoded RSA public key of the application (placeholder)
    private static final byte[] APPLICATION_KEY = new byte[] {
        (byte) 0x00
    };

    /**
     * The single identifier requested in every product-list call, so it decides which products
     * requestProducts can find.
     */
    public static final List<Purchasable> PRODUCT_IDENTIFIER_LIST = Arrays.asList(new Purchasable("spookyMaze"));

    /**
     * Built once per instance by setupApplicationKey and used both to encrypt purchase keys and to
     * decrypt receipts. It stays null if building the key throws.
     */
    private PublicKey mPublicKey;

    /**
     * Maps each request uuid to its product. It is written under its own lock because store
     * callbacks and new purchases may touch it from different threads.
     */
    private final Map<String, Product> mOutstandingPurchaseRequests = new HashMap<String, Product>();

    private OuyaFacade ouyaFacade;

    public OuyaIAP(final Activity activity) {

        ouyaFacade = OuyaFacade.getInstance();
        ouyaFacade.init(activity, DEVELOPER_ID);
        // The key must exist before any request, because the purchase and receipt paths both read
        // mPublicKey.
        setupApplicationKey();

        try {
            ouyaFacade.requestReceipts(new ReceiptListener());
        } catch(Exception e) {
            Log.e(LOG_TAG, "Failed to load!", e);
        }
    }

    /**
     * Starts a purchase of productID right after setup instead of loading receipts. Any exception
     * thrown while starting the request is only logged.
     */
    public OuyaIAP(final Activity activity, final String productID) {

        ouyaFacade = OuyaFacade.getInstance();
        ouyaFacade.init(activity, DEVELOPER_ID);
        setupApplicationKey();

        try {
            requestProducts(productID);
        } catch(Exception e) {
            Log.e(LOG_TAG, "Failed to buy!", e);
        }
    }

    /**
     * Parses APPLICATION_KEY as an X.509 RSA public key. Any exception is logged and swallowed, so
     * a failure here only shows up later, when the key is used.
     */
    private void setupApplicationKey() {
        try {
            X509EncodedKeySpec pubKey = new X509EncodedKeySpec(APPLICATION_KEY);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            mPublicKey = kf.generatePublic(pubKey);
        } catch(Exception e) {
            Log.e(LOG_TAG, "Unable to create encryption key", e);
        }
    }
    
    /**
     * Same path as the two-argument constructor, but reuses this instance's facade and key.
     */
    public void buy(final String productID) {
        try {
            requestProducts(productID);
        } catch(Exception e) {
            Log.e(LOG_TAG, "Failed to buy!", e);
        }
    }
    
    /**
     * A failure to start the request is logged. Failures reported by the store go through
     * ReceiptListener.
     */
    public void loadReceipts() {
        Log.w(LOG_TAG, "Start loading receipts");
        try {
            ouyaFacade.requestReceipts(new ReceiptListener());
        } catch(Exception e) {
            Log.e(LOG_TAG, "Failed to load!", e);
        }

    }

    /**
     * Request the Product information for the items listed in PRODUCT_IDENTIFIER_LIST
     * and start the purchase of the product matching productID
     */
    private void requestProducts(final String productID) {

        Log.w(LOG_TAG, "Requesting products");
        
        ouyaFacade.requestProductList(PRODUCT_IDENTIFIER_LIST, new CancelIgnoringOuyaResponseListener<ArrayList<Product>>() {
            /**
             * This callback is invoked when the full set of products requested above have been
             * retrieved from the server
             * 
             * @param products An ArrayList of Product instances from the list of product identifiers
             */
            @Override
            public void onSuccess(ArrayList<Product> products) {
                Log.w(LOG_TAG, "Products loaded");

                // Linear search; only the first product whose identifier equals productID is
                // bought.
                int productNumber = 0;
                while(productNumber < products.size()) {
                    Product product = products.get(productNumber);
                    if (product.getIdentifier().equals(productID)) {
                        // Any Throwable from building or encrypting the request is turned into a
                        // single purchaseFailed call, so native code always hears back.
                        try {
                            Log.w(LOG_TAG, "Request purchase");
                            requestPurchase(product);
                        } catch (Throwable tr) {
                            Log.w(LOG_TAG, "Exception: " + tr + " " + tr.getMessage());
                            purchaseFailed();
                        }
                        return;
                    }
                    productNumber++;
                }

                // Reached when the returned list has no matching identifier, including when the
                // list is empty.
                Log.w(LOG_TAG, "Unknown productID: " + productID);
                purchaseFailed();
            }

            /**
             * This callback is invoked if an error occurs while retrieving product information
             * 
             * @param errorCode An integer code/reason for the error.
             * @param errorMessage Additional human-readable information describing the error.
             * @param errorBundle An optional bundle where additional information might be provided
             *                    about the error.
             */
            @Override
            public void onFailure(int errorCode, String errorMessage, Bundle errorBundle) {
                Log.w(LOG_TAG, "Could not fetch product information (error " +
                              errorCode + ": " + errorMessage + ")");
                purchaseFailed();
            }
        });
    }
    

    /**
     * Helper method to assemble an encrypted Purchasable instance for the given product,
     * generate a random id for the request, and ask the store to purchase this product.
     * 
     * @throws org.json.JSONException If the purchase request cannot be built
     * @throws GeneralSecurityException If there is an encryption error
     * @throws UnsupportedEncodingException If UTF-8 is not supported
     */
    private void requestPurchase(final Product product)
        throws GeneralSecurityException, UnsupportedEncodingException, JSONException
    {
        
        // This one generator supplies the uuid, the AES key and the IV.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        // Not zero-padded: a value of 255 gives "ff", and -1 gives "ffffffffffffffff".
        String uuid = Long.toHexString(sr.nextLong());
        JSONObject purchaseRequest = new JSONObject();
        purchaseRequest.put("uuid", uuid);
        purchaseRequest.put("identifier", product.getIdentifier());
        // Sent as the string "true", not as a boolean, inside the encrypted request.
        purchaseRequest.put("testing", "true");
        String purchaseRequestJson = purchaseRequest.toString();

        // A fresh 128-bit AES key for each purchase. The JSON is encrypted with it, and only the
        // key itself is encrypted with RSA.
        byte[] key = new byte[16];
        sr.nextBytes(key);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

        byte[] iv = new byte[16];
        sr.nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        // Both ciphers ask explicitly for the BC provider, so getInstance throws if that provider
        // is not available.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] payload = cipher.doFinal(purchaseRequestJson.getBytes("UTF-8"));

        // RSA with PKCS#1 padding wraps the 16-byte AES key. The store needs that key and the IV
        // to decrypt the payload.
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
        byte[] encryptedKey = cipher.doFinal(key);

        // The key, IV and payload are each Base64 text with NO_WRAP, so none of them contains line
        // breaks.
        Purchasable purchasable = new Purchasable(
                product.getIdentifier(), 
                Base64.encodeToString(encryptedKey, Base64.NO_WRAP), 
                Base64.encodeToString(iv, Base64.NO_WRAP), 
                Base64.encodeToString(payload, Base64.NO_WRAP));
        
        // Recorded before the store is asked, so the entry exists before any callback can run.
        synchronized (mOutstandingPurchaseRequests) {
            mOutstandingPurchaseRequests.put(uuid, product);
        }
        
        Log.w(LOG_TAG, "ouyaFacade.requestPurchase");
        ouyaFacade.requestPurchase(purchasable, new PurchaseListener(product));
    }

    /**
     * Listener for a purchase.  An instance of this class is passed to requestPurchase()
     */
    private class PurchaseListener implements OuyaResponseListener<String> {
        /**
         * Keeps the product so that success can report its identifier, because the store's result
         * string is not read.
         */
        private Product mProduct;
        
        PurchaseListener(Product product) {
            mProduct = product;
        }

        @Override
        public void onSuccess(String result) {
            // Success is reported from the kept product's identifier, and the result string is
            // ignored.
            purchaseSuccessful(mProduct.getIdentifier());
        }

        @Override
        public void onFailure(int errorCode, String errorMessage, Bundle errorBundle) {
            Log.w(LOG_TAG, "Purchase error (code " + errorCode + ": " + errorMessage + ")");
            purchaseFailed();
        }

        @Override
        public void onCancel() {
            Log.w(LOG_TAG, "User cancelled purchase");
            // Cancellation is reported the same way as an error, so native code gets one failure
            // signal for both.
            purchaseFailed();
        }
    }

    /**
     * Listener for a receipt request.  An instance of this class is passed to requestReceipts()
     */
    private class ReceiptListener implements OuyaResponseListener<String> {
        @Override
        public void onSuccess(String result) {
            OuyaEncryptionHelper helper = new OuyaEncryptionHelper();
            List<Receipt> receipts;
            try {
                // Decrypts the receipt response with the same public key that wraps purchase keys.
                receipts = helper.decryptReceiptResponse(new JSONObject(result), mPublicKey);
            } catch (ParseException e) {
                // Every checked exception is rethrown unchecked. In that case neither
                // receiptLoadingDone nor receiptLoadingFailed is called.
                throw new RuntimeException(e);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
    		} catch (IOException e) {
    			throw new RuntimeException(e);
    		}

            // Sorts by purchase date in descending order, so native code receives the newest
            // receipt first.
            Collections.sort(receipts, new Comparator<Receipt>() {
                @Override
                public int compare(Receipt lhs, Receipt rhs) {
                    return rhs.getPurchaseDate().compareTo(lhs.getPurchaseDate());
                }
            });
            
            // We just want to tell our native Part, what we have bought.
            for(int receiptNumber = 0; receiptNumber < receipts.size(); ++receiptNumber) {
                Receipt r = receipts.get(receiptNumber);
                receiptFound(r.getIdentifier());
            }
            // Called only after every receipt has been reported, which marks the end of the list
            // for native code.
            receiptLoadingDone();
        }

        @Override
        public void onFailure(int errorCode, String errorMessage, Bundle errorBundle) {
            Log.w(LOG_TAG, "Request Receipts error (code " + errorCode + ": " + errorMessage + ")");
            receiptLoadingFailed();
        }

        @Override
        public void onCancel() {
            Log.w(LOG_TAG, "Request Receipts: User Canceld!");
            // Cancel and error both end in receiptLoadingFailed.
            receiptLoadingFailed();
        }
    }
    
    /**
     * The receipt-flow outcomes, implemented in native code. One call to receiptFound happens for
     * each receipt before receiptLoadingDone.
     */
    private native void receiptLoadingDone();
    private native void receiptLoadingFailed();
    private native void receiptFound(String sku);

    /**
     * The purchase-flow outcomes; each purchase attempt ends in one of these two calls.
     */
    private native void purchaseSuccessful(String sku);
    private native void purchaseFailed();
}
