// Stand-in for the OUYA store's library, which can't be had here.
package tv.ouya.console.api;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuyaEncryptionHelper {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Reads {"receipts": [{"key", "iv", "blob"}, ...]}, each an AES key wrapped by RSA, an IV and an
     * AES/CBC/PKCS5Padding payload, Base64, whose payload is {"identifier", "purchaseDate"}.
     */
    public List<Receipt> decryptReceiptResponse(JSONObject response, PublicKey publicKey)
        throws ParseException, JSONException, GeneralSecurityException, IOException
    {
        JSONArray encrypted = response.getJSONArray("receipts");
        List<Receipt> receipts = new ArrayList<Receipt>();
        for (int i = 0; i < encrypted.length(); i++) {
            JSONObject entry = encrypted.getJSONObject(i);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            SecretKeySpec keySpec = new SecretKeySpec(cipher.doFinal(decode(entry, "key")), "AES");

            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(decode(entry, "iv")));
            JSONObject receipt = new JSONObject(new String(cipher.doFinal(decode(entry, "blob")), "UTF-8"));

            receipts.add(new Receipt(receipt.getString("identifier"),
                    new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(receipt.getString("purchaseDate"))));
        }
        return receipts;
    }

    private static byte[] decode(JSONObject entry, String name) throws JSONException {
        return Base64.getDecoder().decode(entry.getString(name));
    }
}
