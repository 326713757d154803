/*
 * Product codes that purchase entries such as LpxSkuInfo are keyed by.
 */
package com.jalvetor.linkapix.pay;

public enum LpxSku
{
    SKU_10_HINT,
    SKU_25_HINT,
    SKU_50_HINT,
    SKU_50_HINT_ADV,
}
