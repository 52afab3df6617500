/*
 * Empty data class with no fields or methods, so instances carry no state.
 */
package com.velnenia.repository.remote.data;

public class MessageListEntity {
}
