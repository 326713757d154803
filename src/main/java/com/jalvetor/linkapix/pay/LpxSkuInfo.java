/*
 * Holds one product's code, display price and ownership flag, rewriting the ruble sign in the
 * price text as "р.".
 */
package com.jalvetor.linkapix.pay;

public class LpxSkuInfo
{
    public LpxSku code;
    public String price;
    public boolean isOwned;

    public LpxSkuInfo(LpxSku code, String price, boolean isOwned)
    {
        this.code = code;
        // A null price leaves the field null.
        if(price != null)
            this.price = price.replace("₽", "р.");
        this.isOwned = isOwned;

    }
}
