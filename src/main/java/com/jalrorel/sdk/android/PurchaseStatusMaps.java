/*
 * Maps constants of four in-app purchasing status enums to small fixed numbers, indexed by each
 * constant's ordinal, so code can switch on those numbers. Each array is sized to its enum's
 * values(), and any constant not assigned here is left at 0. Each assignment sits in its own try,
 * so if a named constant is missing at run time (NoSuchFieldError), only that entry stays 0 and
 * the rest still load.
 */
package com.jalrorel.sdk.android;

import com.amazon.inapp.purchasing.GetUserIdResponse$GetUserIdRequestStatus;
import com.amazon.inapp.purchasing.ItemDataResponse$ItemDataRequestStatus;
import com.amazon.inapp.purchasing.PurchaseResponse$PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse$PurchaseUpdatesRequestStatus;

final class PurchaseStatusMaps {
    /**
     * Filled during class initialization: FAILED maps to 1 and SUCCESSFUL to 2.
     */
    static final int[] purchaseUpdatesStatusMap = new int[PurchaseUpdatesResponse$PurchaseUpdatesRequestStatus.values().length];
    static final int[] purchaseStatusMap;
    static int[] userIdStatusMap;
    static int[] itemDataStatusMap;

    static {
        try {
            purchaseUpdatesStatusMap[PurchaseUpdatesResponse$PurchaseUpdatesRequestStatus.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            purchaseUpdatesStatusMap[PurchaseUpdatesResponse$PurchaseUpdatesRequestStatus.SUCCESSFUL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // A switch on purchaseStatusMap[status.ordinal()] sees 4 for SUCCESSFUL and 0 for any
        // constant not listed below.
        purchaseStatusMap = new int[PurchaseResponse$PurchaseRequestStatus.values().length];
        try {
            purchaseStatusMap[PurchaseResponse$PurchaseRequestStatus.ALREADY_ENTITLED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            purchaseStatusMap[PurchaseResponse$PurchaseRequestStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            purchaseStatusMap[PurchaseResponse$PurchaseRequestStatus.INVALID_SKU.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            purchaseStatusMap[PurchaseResponse$PurchaseRequestStatus.SUCCESSFUL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        userIdStatusMap = new int[GetUserIdResponse$GetUserIdRequestStatus.values().length];
        try {
            userIdStatusMap[GetUserIdResponse$GetUserIdRequestStatus.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            userIdStatusMap[GetUserIdResponse$GetUserIdRequestStatus.SUCCESSFUL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        itemDataStatusMap = new int[ItemDataResponse$ItemDataRequestStatus.values().length];
        try {
            itemDataStatusMap[ItemDataResponse$ItemDataRequestStatus.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            itemDataStatusMap[ItemDataResponse$ItemDataRequestStatus.SUCCESSFUL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // SUCCESSFUL_WITH_UNAVAILABLE_SKUS gets its own number, 3, distinct from plain
            // SUCCESSFUL.
            itemDataStatusMap[ItemDataResponse$ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
