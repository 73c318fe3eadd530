/*
 * Runs one purchase from the server order to confirmation, with a retry path for confirmations
 * that failed. pay posts the order fields and, once the server accepts them, opens the billing
 * flow for the product. Each purchase the store returns is first written to PurchaseDatabase and
 * then sent to /sdk/payConfirm, so its row exists until the server accepts it. A confirmed
 * purchase is deleted, the game is told and the trackers are fed; a refused one stays stored.
 * confirmStored later resends every remaining row synchronously with the same fields.
 */
package com.sdk.inner.service;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.ui.login.SdkUiHelper;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.db.PurchaseDatabase;
import com.sdk.inner.utils.db.PurchaseInfo;
import com.sdk.inner.utils.pay.PayInfo;
import com.sdk.tracking.event.EventTracker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One purchase: an order from the platform server, the app store's payment, then the payment
 * stored, confirmed with the server, and reported. A payment whose confirmation fails stays
 * stored and is sent again when the SDK next starts (confirmStored).
 */
public class PayService {

    public void pay(final PayParam param, SdkUiHelper ui) {
        // The SDK's context must be an Activity here, or the cast throws before any request is
        // made.
        final Activity activity = (Activity) GameSdkManager.getInstance().getContext();
        final GameSdkManager manager = GameSdkManager.getInstance();
        Map<String, String> fields = new HashMap<>();
        fields.put("sid", manager.getSdkData().sid);
        fields.put("productId", param.getGoodsID());
        fields.put("productName", param.getGoodsName());
        fields.put("price", param.getPrice());
        fields.put("cpOrder", param.getCpOrder());
        fields.put("coinNum", param.getCoinNum());
        fields.put("serverId", param.getServerId());
        fields.put("serverName", param.getServerName());
        fields.put("roleId", param.getRoleID());
        fields.put("roleName", param.getRoleName());
        fields.put("accountId", param.getAccountId());
        fields.put("extendstr", param.getExtendstr());
        // The test flag comes from the app's IS_PAY_TEST meta-data entry.
        fields.put("test", StringHelper.getMetaData(activity, "IS_PAY_TEST"));
        manager.getService().post("/sdk/order", fields, new SdkService.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The billing flow starts only after the server has accepted the order, and it
                // gets the orderId from that server answer.
                BillingClient.create(activity, new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                        // A non-OK code, a null list or an empty list ends as result -3 with that
                        // code in the message, and nothing is stored.
                        if (responseCode != BillingClient.OK || purchases == null || purchases.isEmpty()) {
                            manager.notifyResult(-3, "purchase not completed (" + responseCode + ")");
                            return;
                        }
                        for (Purchase purchase : purchases) {
                            // Stored before confirming, so the row id is known and the row
                            // survives a failed confirm.
                            confirm(activity, store(activity, purchase, param), param.getGoodsID());
                        }
                    }
                }).launchPurchase(activity, param.getGoodsID(), data.optString("orderId"));
            }

            @Override
            public void onFail(String msg) {
                manager.notifyResult(-3, msg);
            }
        });
    }

    private static PurchaseInfo store(Context context, Purchase purchase, PayParam param) {
        PurchaseInfo info = new PurchaseInfo();
        info.setOrderId(purchase.getOrderId());
        info.setDeveloperPayload(purchase.getDeveloperPayload());
        info.setOriginalJson(purchase.getOriginalJson());
        info.setSignature(purchase.getSignature());
        info.setPurchaseTime(String.valueOf(purchase.getPurchaseTime()));
        info.setPurchaseState(String.valueOf(purchase.getPurchaseState()));
        info.setPurchaseToken(purchase.getPurchaseToken());
        String token = purchase.getPurchaseToken();
        // Keeps the last six characters. Math.max stops a negative index, so "abc" stays "abc" and
        // "abcdefgh" gives "cdefgh".
        info.setPurchaseTokenSuffix(token.substring(Math.max(0, token.length() - 6)));
        // The game's own order id and price are kept with the store data so confirm can report
        // them later.
        info.setGameOrderId(param.getCpOrder());
        info.setGamePrice(param.getPrice());
        info.setUserName(param.getAccountName());
        PurchaseDatabase database = PurchaseDatabase.getInstance(context);
        database.open();
        // The insert's row id, cast to int, is the key that confirm and confirmStored delete by.
        info.setId((int) database.insert(info));
        return info;
    }

    /**
     * Shared by confirm and confirmStored so a retry sends the same fields. The orderId field
     * carries the purchase's developer payload.
     */
    private static Map<String, String> confirmFields(PurchaseInfo info) {
        Map<String, String> fields = new HashMap<>();
        fields.put("orderId", info.getDeveloperPayload());
        fields.put("purchaseOrderId", info.getOrderId());
        fields.put("purchaseToken", info.getPurchaseToken());
        fields.put("originalJson", info.getOriginalJson());
        fields.put("signature", info.getSignature());
        return fields;
    }

    private static void confirm(final Context context, final PurchaseInfo info, final String productId) {
        final GameSdkManager manager = GameSdkManager.getInstance();
        manager.getService().post("/sdk/payConfirm", confirmFields(info), new SdkService.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The row is deleted only on success; on failure it stays for confirmStored.
                PurchaseDatabase.getInstance(context).deleteById(info.getId());
                manager.notifyPaySuccess(info.getGameOrderId());
                // The trackers get the game's price as stored with the purchase.
                EventTracker.trackAppsFlyerPurchase(productId, info.getGamePrice());
                EventTracker.trackTapPayment(new PayInfo(info.getGameOrderId(), productId, info.getGamePrice()));
            }

            @Override
            public void onFail(String msg) {
                // A confirm failure is reported as -3, the same code as a failed order.
                manager.notifyResult(-3, msg);
            }
        });
    }

    /**
     * Sends each stored purchase to the server again, on the caller's thread, and deletes those it
     * confirms.
     */
    static void confirmStored(Context context, SdkService service) {
        PurchaseDatabase database = PurchaseDatabase.getInstance(context);
        database.open();
        List<PurchaseInfo> stored = database.queryAll();
        // A null list means there is nothing to resend.
        if (stored == null) {
            return;
        }
        for (PurchaseInfo info : stored) {
            try {
                // The answer is read directly. A missing code reads as -1, so only an explicit 0
                // deletes the row.
                int code = service.postSync("/sdk/payConfirm", confirmFields(info)).optInt("code", -1);
                if (code == 0) {
                    database.deleteById(info.getId());
                }
            } catch (Exception e) {
                // Printed and skipped per row, so one failed request does not stop the others from
                // being sent.
                e.printStackTrace();
            }
        }
    }
}
