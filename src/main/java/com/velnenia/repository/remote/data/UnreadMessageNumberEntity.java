/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.velnenia.repository.remote.data;

public class UnreadMessageNumberEntity {
}
