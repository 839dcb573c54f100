// Stand-in for the anjlab in-app billing library's purchase record (billing is a service not rebuilt
// here); only made for purchases a test recorded with BillingProcessor.recordPurchase.
package com.anjlab.android.iab.v3;

import java.util.Date;

public class TransactionDetails {
	public final String productId, orderId, purchaseToken;
	public final Date purchaseTime;

	public TransactionDetails(String productId) {
		this.productId = productId;
		this.orderId = "order-" + productId;
		this.purchaseToken = "token-" + productId;
		this.purchaseTime = new Date();
	}
}
