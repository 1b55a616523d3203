package com.rallevik.ninelongbaby.pay;

/** Lets a test make the billing stand-in answer paid; only tests use it. */
public final class TestBilling {

	private TestBilling() {
	}

	public static void setPaid(boolean paid) {
		PayController.paid = paid;
	}
}
