/*
 * Prices one promotion group under a buy-N offer: the checked items' unit prices times quantities
 * are summed, and when the checked quantity is exactly the threshold the cheapest checked unit
 * price is subtracted once. The hint text and the gift flag read the same checked items, so every
 * result changes as items are checked or quantities change.
 */
package com.velnenia.domain.vo.cart;

import com.velnenia.repository.remote.validation.PromotionFormatter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class RebuyDiscount implements Promotion {
	private ShopCart.GoodsGroup group;
	/**
	 * Exact checked quantity that triggers the discount; fewer and more both leave the sum
	 * undiscounted.
	 */
	private int threshold;

	public RebuyDiscount(ShopCart.GoodsGroup group, int offerNum) {
		this.group = group;
		this.threshold = offerNum;
	}

	@Override
	public String totalAmount() {
		BigDecimal price = new BigDecimal("0.00");
		List<ShopCart.CartItem> goodsList = group.getItems();
		for (ShopCart.CartItem goods : goodsList) {
			if (goods.isChecked()) {
				price = price.add(goods.getSelectedSku().getCurrentPrice().multiply(new BigDecimal(goods.getQuantity())));
			}
		}
		// Example: threshold 3, A at 10 with quantity 2 and B at 5 with quantity 1 gives a sum of
		// 25 and a count of 3, so the cheapest unit price, 5, is taken off for a total of 20.
		if (countSelected() == threshold) {
			BigDecimal discount = null;
			for (ShopCart.CartItem goods : goodsList) {
				if (goods.isChecked()) {
					BigDecimal current = goods.getSelectedSku().getCurrentPrice();
					if (discount == null || current.compareTo(discount) < 0) {
						discount = current;
					}
				}
			}
			if (discount != null) {
				price = price.subtract(discount);
			}
		}
		return price.toString();
	}

	@Override
	public boolean hasGift() {
		for (ShopCart.CartItem goods : group.getItems()) {
			if (goods.isChecked() && goods.getSelectedSku().hasPostage()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String hint() {
		int c = countSelected();
		if (c < threshold) {
			return String.format(Locale.getDefault(), "再购%d件立享%d件0元优惠", threshold - c, threshold);
		} else if (c == threshold) {
			return String.format(Locale.getDefault(), "已满足%d件0元优惠", threshold);
		} else {
			return String.format(Locale.getDefault(), "商品超过%d件无法享受%d件0元优惠", threshold, threshold);
		}
	}

	@Override
	public String label() {
		return PromotionFormatter.formatBuyFreeLabel(threshold);
	}

	/**
	 * Counts units, not lines: a checked item with quantity 2 adds 2.
	 */
	private int countSelected() {
		int count = 0;
		for (ShopCart.CartItem goods : group.getItems()) {
			if (goods.isChecked()) {
				count += goods.getQuantity();
			}
		}
		return count;
	}
}
