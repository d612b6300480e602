/*
 * Holds SKU details and owned purchases from an inventory query, each in a map keyed by SKU, so
 * only one entry per SKU is kept. Package-private adders fill the maps. The public getters return
 * null for an unknown SKU.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map skuDetails = new HashMap();
    Map purchases = new HashMap();

    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        return (SkuDetails) this.skuDetails.get(sku);
    }

    List getAllOwnedSkus() {
        // Returns a new list, so a caller can change it without changing the map.
        return new ArrayList(this.purchases.keySet());
    }

    void addPurchase(Purchase purchase) {
        // A second purchase with the same SKU replaces the earlier one.
        this.purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails d) {
        this.skuDetails.put(d.getSku(), d);
    }


    public Purchase getPurchase(String sku) {
        return (Purchase) this.purchases.get(sku);
    }

    List getAllPurchases() {
        return new ArrayList(this.purchases.values());
    }

    public boolean hasPurchase(String sku) {
        return this.purchases.containsKey(sku);
    }

    public boolean hasSkuDetails(String sku) {
        return this.skuDetails.containsKey(sku);
    }

    /**
     * Erasing a SKU that is not present does nothing.
     */
    public void erasePurchase(String sku) {
        if (this.purchases.containsKey(sku)) {
            this.purchases.remove(sku);
        }

    }

    /**
     * Scans all purchases and keeps the SKUs whose item type equals itemType exactly. Returns an
     * empty list when none match.
     */
    List getSkusOfType(String itemType) {
        ArrayList result = new ArrayList();
        Iterator iterator = this.purchases.values().iterator();

        while (iterator.hasNext()) {
            Purchase p = (Purchase) iterator.next();
            if (p.getItemType().equals(itemType)) {
                result.add(p.getSku());
            }
        }

        return result;
    }


}
