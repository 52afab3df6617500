/*
 * Static checks on goods type codes: isInvalid bounds them, and getSaleType narrows them to the
 * promotions shown.
 */
package com.velnenia.repository.remote.validation;

/**
 * Goods type codes of the server: 0 regular price, 1 new arrival, 2 flash sale, 3 buy-back,
 * 4 buy N get 1 free, 5 full reduction, 6 multi-piece offer.
 */
public class GoodsTypes {

    /**
     * Codes outside 0..6 are not goods this app can show.
     */
    public static boolean isInvalid(int goodsType) {
        // Example: 7 and -1 are invalid, while 0 and 6 are valid.
        return goodsType < 0 || goodsType > 6;
    }

    /**
     * The promotion a goods page shows: 1, 2, 4 and 5 keep their code, anything else is 0 (none).
     */
    public static int getSaleType(int goodsType) {
        switch (goodsType) {
            case 1:
            case 2:
            case 4:
            case 5:
                return goodsType;
            default:
                return 0;
        }
    }

    /**
     * Gives the same result as getSaleType; for example 3 gives 0 and 5 gives 5.
     */
    public static int toPromotionType(int goodsType) {
        return getSaleType(goodsType);
    }
}
