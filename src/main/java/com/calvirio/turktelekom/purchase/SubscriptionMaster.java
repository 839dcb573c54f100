/*
 * Sells one subscription product through the anjlab BillingProcessor wrapper around Google Play
 * in-app billing, using a product id taken from a string resource. The processor is created in
 * onCreate and must receive onActivityResult to finish a purchase flow. It is released in
 * onDestroy. The subscribe button starts a purchase. The restore button checks the processor for
 * the subscription; if it is found, the flag is saved in SessionManager and the task is replaced
 * with the tablet or phone PDF home screen, chosen by the stored device selection.
 */
package com.calvirio.turktelekom.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.session.SessionManager;

public class SubscriptionMaster extends Activity {

	BillingProcessor billingProcess;
	Button subscriptionbutton, restorepurchase;

	Context mContext;
	/**
	 * Becomes true once onBillingInitialized fires.
	 */
	private boolean readyToPurchase = false;
	private String PRODUCT_ID = "";
	private static String LICENSE_KEY;
	int downloadingCount = 0;
	String PRICE_TAG = " TL";
	private static final String LOG_TAG = "iabv3";
	static int globalPositionForinAppChanges;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.subscription);

		this.mContext = SubscriptionMaster.this;
		PRODUCT_ID = getString(R.string.subscriptionId);
		restorepurchase = (Button) findViewById(R.id.restorepurchase);
		subscriptionbutton = (Button) findViewById(R.id.subscriptionbutton);

		// The handler callbacks arrive asynchronously, and only initialization and errors are
		// acted on here. A completed purchase therefore moves the user nowhere until the restore
		// button is pressed.
		billingProcess = new BillingProcessor(this, LICENSE_KEY,
				new BillingProcessor.IBillingHandler() {
					@Override
					public void onBillingInitialized() {
						/*
						 * Called when BillingProcessor was initialized and it's
						 * ready to purchase
						 */
						readyToPurchase = true;
					}

					@Override
					public void onProductPurchased(String productId,
							TransactionDetails details) {
						/*
						 * Called then requested PRODUCT ID was successfully
						 * purchased
						 */
					}

					@Override
					public void onBillingError(int errorCode, Throwable error) {
						/*
						 * Called then some error occured
						 */
						Toast.makeText(mContext, "Erro Occured",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onPurchaseHistoryRestored() {
						/*
						 * Called then purchase history was restored
						 */
					}
				});

		restorepurchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("You Dont have", "=====>>>"
						+ billingProcess.isSubscribed(PRODUCT_ID));
				
				// When the product is not reported as subscribed, the click does nothing beyond
				// the log line.
				if (billingProcess.isSubscribed(PRODUCT_ID)) {
					SessionManager.setSubscriptionFlag(true);
					Intent nextScreen = new Intent();
					// The home screen receives cat_id as the string "0", not as an integer.
					nextScreen.putExtra("cat_id", "0");
					// A stored selection of true opens the tablet screen, and the default false
					// opens the phone screen.
					if(SessionManager.getDeviceSelection())
						nextScreen.setClass(SubscriptionMaster.this, PDFHomeScreen_Activity_Tablet.class);
					else
						nextScreen.setClass(SubscriptionMaster.this, PdfHomeScreen_Activity.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
					// home screen cannot return to this purchase screen.
					nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					SubscriptionMaster.this.startActivity(nextScreen);
					SubscriptionMaster.this.finish();
				}
			}
		});
		subscriptionbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("You Dont have", "=====>>>" + PRODUCT_ID);
				// Starts the Play purchase flow for the subscription id, and its result comes back
				// through onActivityResult below.
				billingProcess.subscribe(PRODUCT_ID);
			}
		});
	}

	private void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() {
		// The null check covers a destroy that happens before the processor was assigned.
		if (billingProcess != null)
			billingProcess.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The processor consumes results that belong to its own purchase request, and any other
		// result goes to the default handling.
		if (!billingProcess.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

}
