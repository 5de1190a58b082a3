package com.pw.sdk.standin;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play's billing service: a Robolectric shadow of Play Billing's client
 * builder hands the app a client of its own. There is no Play Store here: the store connects,
 * holds no purchase of the user and offers no product, so nothing is bought; a purchase launched
 * or acknowledged anyway is answered as not made. It keeps what the app asked of the client
 * made last, in order.
 */
@Implements(className = "com.android.billingclient.api.BillingClient$Builder", isInAndroidSdk = false)
public class ShadowPlayBilling {
    private static final List<String> ASKED = new CopyOnWriteArrayList<>();
    @RealObject
    private Object realBuilder;
    private PurchasesUpdatedListener purchasesListener;

    /** What the app asked of the store through the client made last, oldest first. */
    public static List<String> asked() {
        return new ArrayList<>(ASKED);
    }

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        purchasesListener = listener;
        return (BillingClient.Builder) realBuilder;
    }

    @Implementation
    protected BillingClient.Builder enablePendingPurchases() {
        return (BillingClient.Builder) realBuilder;
    }

    @Implementation
    protected BillingClient build() {
        ASKED.clear();
        // The real build throws when no purchases listener was set or pending purchases were not
        // enabled; this one builds a client without checking either.
        return new Store(purchasesListener);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** The client the app talks to. */
    static final class Store extends BillingClient {
        private final PurchasesUpdatedListener purchasesListener;
        private boolean ready;

        Store(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Listeners in this client are answered at once on the calling thread, before the
            // method returns; the real client answers them later.
            ASKED.add("connect");
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
            ASKED.add("purchases " + skuType);
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>());
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            ASKED.add("products " + params.getSkuType() + " " + params.getSkusList());
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK), new ArrayList<>());
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            ASKED.add("buy");
            BillingResult r = result(BillingResponseCode.ITEM_UNAVAILABLE);
            // The real client opens the purchase screen and reports the outcome later; here the
            // listener hears ITEM_UNAVAILABLE before this method returns.
            purchasesListener.onPurchasesUpdated(r, null);
            return r;
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            ASKED.add("acknowledge");
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED));
        }

        // ---- not called by the app

        @Override
        public int getConnectionState() {
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void endConnection() {
            // The real endConnection closes the client; this one throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            throw new UnsupportedOperationException();
        }
    }
}
