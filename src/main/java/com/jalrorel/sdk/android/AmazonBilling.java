package com.jalrorel.sdk.android;

/**
 * Payment through Amazon's in-app purchase. Item n is sold as the sku "<package>.item<n>"; an item
 * that the user's account already owns is restored when the store is first reached.
 */
public class AmazonBilling implements PaymentHandler, PurchaseObserver {
	private BillingService service;
	private String waitingSku;
	private int result;

	public boolean purchase(int item) {
		if (service == null) {
			service = new BillingService(AppCtrl.context);
			service.loadReceipts();
			service.enqueue(this);
		}
		service.startObserving();
		if (!service.waitForReady()) {
			service.reset();
			return false;
		}
		synchronized (this) {
			waitingSku = AppCtrl.context.getPackageName() + ".item" + item;
			result = 0;
			service.purchase(waitingSku);
			long end = System.currentTimeMillis() + 300000L;
			while (result == 0 && System.currentTimeMillis() < end) {
				try {
					wait(1000L);
				} catch (InterruptedException e) {
					break;
				}
			}
			waitingSku = null;
			return result == 1;
		}
	}

	public void onPurchaseResult(String sku, boolean paid) {
		synchronized (this) {
			if (sku.equals(waitingSku)) {
				result = paid ? 1 : 2;
				notifyAll();
				return;
			}
		}
		if (paid && GameMain.instance != null) {
			GameMain.instance.onItemBought(Integer.parseInt(sku.substring(sku.lastIndexOf(".item") + 5)), 0, 0);
		}
	}
}
