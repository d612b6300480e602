/*
 * Packs card number, card password, card serial and product id into JSON keys "a" to "d" for a
 * request. It reads nothing back, since fromJson is empty, and its section name is TYPE_NAME.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

public class MyCardIngameCharge implements JsonSection{

    private final String cardNumberKey = "a";
    private final String cardPasswordKey = "b";
    private final String cardSerialKey = "c";
    private final String productIdKey = "d";
    /**
     * The constructor overwrites all four fields, so a null argument stays null, and toJson then
     * skips it.
     */
    private String cardNumber = "";
    private String cardPassword = "";
    private String cardSerial = "";
    private String productId = "";
    public static final String TYPE_NAME = "MyCardIngameCharge";

    /**Creates a new instance of MyCardIngameCharge.*/
    public MyCardIngameCharge(String cardNumber, String cardPassword, String cardSerial, String productId){
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.cardSerial = cardSerial;
        this.productId = productId;
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonData = null;

        try{
            jsonData = new JSONObject();
            // A field that is null or empty is left out entirely; for example, an empty serial
            // gives an object with only keys "a", "b" and "d".
            if(cardNumber!=null && !"".equals(cardNumber))
            jsonData.put(cardNumberKey, cardNumber);
            if(cardPassword!=null && !"".equals(cardPassword))
            jsonData.put(cardPasswordKey, cardPassword);
            if(cardSerial!=null && !"".equals(cardSerial))
            jsonData.put(cardSerialKey, cardSerial);
            if(productId!=null && !"".equals(productId))
            jsonData.put(productIdKey, productId);
        }catch(JSONException je){
            je.printStackTrace();
            jsonData = null;
        }
        return jsonData;
    }

    @Override
    public void fromJson(JSONObject argJSON) {
    }

    @Override
    public String getSectionName() {
        return TYPE_NAME;
    }
}
