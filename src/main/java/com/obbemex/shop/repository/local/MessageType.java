/*
 * Groups integer message codes into main categories, each covering a block of 100 codes that
 * starts at its constant. covertMessageType maps any code to the start of its block, or to
 * INVALID.
 */
package com.obbemex.shop.repository.local;

public class MessageType {
    public static final int INVALID = -1;
    /**
     * 社区消息
     */
    public static final int COMMUNITY = 100;

    /**
     * 系统消息
     */
    public static final int SYSTEM = 200;

    /**
     * 活动消息
     */
    public static final int ACTIVITY = 300;

    /**
     * 商城消息
     */
    public static final int MALL = 400;

    /**
     * 客服消息
     */
    public static final int CUSTOMER_SERVICE = 1000;


    /**
     * The ranges do not overlap, so the order of the checks does not change the result. Examples:
     * 215 gives SYSTEM (200), 1050 gives CUSTOMER_SERVICE (1000), and 550 or 99 give INVALID,
     * since 500 to 999 and anything below 100 fall in no block.
     */
    public static int covertMessageType(int messageType) {
        if (isCommunityType(messageType)) {
            return MessageType.COMMUNITY;
        }
        if (isSystemType(messageType)) {
            return MessageType.SYSTEM;
        }
        if (isActivityType(messageType)) {
            return MessageType.ACTIVITY;
        }
        if (isMallType(messageType)) {
            return MessageType.MALL;
        }
        if (isCustomerServiceType(messageType)) {
            return MessageType.CUSTOMER_SERVICE;
        }
        return INVALID;
    }

    public static boolean isCommunityType(int messageType) {
        return messageType >= 100 && messageType < 200;
    }

    public static boolean isSystemType(int messageType) {
        return messageType >= 200 && messageType < 300;
    }

    public static boolean isActivityType(int messageType) {
        return messageType >= 300 && messageType < 400;
    }

    public static boolean isMallType(int messageType) {
        return messageType >= 400 && messageType < 500;
    }

    public static boolean isCustomerServiceType(int messageType) {
        // The block for this type is 1000 to 1099, matching the 100-wide blocks of the other
        // types.
        return messageType >= 1000 && messageType < 1100;
    }
}
