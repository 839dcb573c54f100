// Stand-in for the anjlab in-app billing library (Google Play billing is a service not rebuilt here):
// it answers unpaid. purchase/subscribe report onBillingError(1 = cancelled) and nothing is owned,
// unless a test calls BillingProcessor.recordPurchase(productId): that product is then owned and a
// purchase/subscribe of it reports onProductPurchased. The app's own code never calls recordPurchase.
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BillingProcessor {
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private static final Set<String> owned = new CopyOnWriteArraySet<String>();

	private final IBillingHandler handler;

	public interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		this.handler = handler;
		if (handler != null) handler.onBillingInitialized();
	}

	/** Test hook: marks productId as bought (product or subscription). */
	public static void recordPurchase(String productId) {
		owned.add(productId);
	}

	/** Test hook: forgets every recorded purchase. */
	public static void clearPurchases() {
		owned.clear();
	}

	public boolean isPurchased(String productId) {
		return owned.contains(productId);
	}

	public boolean isSubscribed(String productId) {
		return owned.contains(productId);
	}

	public boolean purchase(String productId) {
		if (owned.contains(productId)) {
			if (handler != null) handler.onProductPurchased(productId, new TransactionDetails(productId));
			return true;
		}
		if (handler != null) handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
		return false;
	}

	public boolean subscribe(String productId) {
		return purchase(productId);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
	}
}
