/*
 * A single static mapping; for example 3 stays 3, while 0 and 9 both become 6.
 */
package com.velnenia.repository.remote.validation;

/**
 * Feedback type picked on the screen to the code the server takes: 1 to 5 are kept, anything
 * else is 6 (other).
 */
public class SaleOrderTypeMapper {

    public static int map(int type) {
        return type >= 1 && type <= 5 ? type : 6;
    }
}
