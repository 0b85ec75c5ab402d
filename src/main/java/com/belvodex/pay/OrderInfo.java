/*
 * An immutable value passed from the game into BasePayment.pay; the constructor stores its
 * arguments as given, with no range or null check.
 */
package com.belvodex.pay;

/**
 * An order that the game pays: product, amount, pay type (0 to 3) and, for WeChat, the prepay id.
 */
public class OrderInfo {
	private final int productId;
	private final int amount;
	private final int payType;
	/**
	 * Null for the carrier channels, as the tests pass it.
	 */
	private final String prepayId;

	public OrderInfo(int productId, int amount, int payType, String prepayId) {
		this.productId = productId;
		this.amount = amount;
		this.payType = payType;
		this.prepayId = prepayId;
	}

	public int getProductId() {
		return productId;
	}

	public int getAmount() {
		return amount;
	}

	public int getPayType() {
		return payType;
	}

	public String getPrepayId() {
		return prepayId;
	}
}
