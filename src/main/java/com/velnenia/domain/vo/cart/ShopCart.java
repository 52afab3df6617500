/*
 * Turns a shop's cart response into an editable view model. Valid categories become goods groups,
 * each with a promotion chosen by category type that reads back the group's items. Each valid
 * entry becomes a cart item with its SKU list and a selector for picking options, and invalid
 * entries are flattened for display. Check flags live on items and invalid goods and are read by
 * groups, promotions and the cart. The cart total is the sum of every group's promotion amount,
 * and the free-shipping shortfall compares that total with the shop threshold.
 */
package com.velnenia.domain.vo.cart;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.domain.model.BackBuyInfo;
import com.velnenia.domain.selection.SelectionModel;
import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.repository.error.ResourceException;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity.CategoryEntity;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity.FullReductionEntity;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity.InvalidEntity;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity.RepurchaseEntity;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity.SkuEntity;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity.ValidEntity;
import com.velnenia.repository.remote.validation.PromotionFormatter;
import com.velnenia.repository.common.image.ImageUrls;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.utils.base.collection.CollectionUtils;

public class ShopCart {
	private int          shopId;
	/**
	 * Parsed from freeMailThreshold in fromEntity; freeMailWaived is set when this is zero or
	 * less.
	 */
	private BigDecimal   freeMailAmount;
	private String       freeMailThreshold;
	private boolean      freeMailWaived;
	private List<GoodsGroup> groups;
	private List<InvalidGoods> invalidGoods;

	/**
	 * Group of items under one promotion; the promotion is built with a reference back to this
	 * group, so its amounts and texts follow the items' current check state and quantities.
	 */
	public static class GoodsGroup {
		private Promotion promotion;
		private List<CartItem> items;
		private int         type;

		public String getPromotionName() {
			return promotion.label();
		}

		public String getPromotionText() {
			return promotion.hint();
		}

		public String getPromotionAmount() {
			return promotion.totalAmount();
		}

		/**
		 * Delegates to the promotion's hasGift; for the buy-N offer this is true when a checked
		 * item's SKU carries the postage flag, and getShortfall then reports nothing left to pay
		 * for free shipping.
		 */
		public boolean isPromotionApplicable() {
			return promotion.hasGift();
		}

		public List<CartItem> getItems() {
			return items;
		}

		public int getType() {
			return type;
		}

		public void setAllItemsChecked(boolean checked) {
			for (CartItem goods : items) {
				goods.setChecked(checked);
			}
		}

		/**
		 * Returns true for an empty item list.
		 */
		public boolean isAllChecked() {
			for (CartItem goods : items) {
				if (!goods.checked) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Needs a non-empty goods list, because the first entry supplies the offer count or the
		 * reduction tiers; ShopCart.fromEntity skips categories without goods. Types 0, 1, 2, 4
		 * and 5 map to their own promotions, and any other type falls back to regular pricing.
		 */
		public static GoodsGroup fromEntity(CategoryEntity category) {
			GoodsGroup group = new GoodsGroup();
			group.items = new ArrayList<>();
			group.type = category.getType();
			ValidEntity header = category.getGoodsList().get(0);
			if (group.type == 0) {
				group.promotion = new RegularPricePromotion(group);
			} else if (group.type == 2) {
				group.promotion = new FlashSalePromotion(group);
			} else if (group.type == 1){
				group.promotion = new NewArrivalPromotion(group);
			} else if (group.type == 4) {
				group.promotion = new RebuyDiscount(group, header.getOfferNum());
			} else if (group.type == 5) {
				// A full-reduction category without tiers fails the whole cart parse with
				// ResourceException.
				if (CollectionUtils.sizeOf(header.getFullReduction()) == 0) {
					throw new ResourceException("数据异常");
				}
				List<FullReduction> fullReductions = new ArrayList<>();
				for (FullReductionEntity pair : header.getFullReduction()) {
					fullReductions.add(FullReduction.fromEntity(pair));
				}
				group.promotion = new FullReductionPromotion(group, fullReductions);
			} else {
				group.promotion = new RegularPricePromotion(group);
			}
			for (ValidEntity goodsEntity : category.getGoodsList()) {
				CartItem goods = CartItem.fromEntity(group, goodsEntity);
				// A null or negative limit means no limit and is stored as Integer.MAX_VALUE. This
				// runs after CartItem.fromEntity has clamped by stock, so the quantity ends at the
				// lower of the two bounds: stock 8, limit 3, requested 5 gives 3.
				if (goodsEntity.getBuyGoodNum() != null && goodsEntity.getBuyGoodNum() > -1) {
					goods.purchaseLimit = goodsEntity.getBuyGoodNum();
					// clamp the quantity to the purchase limit
					if (goods.purchaseLimit == 0) {
						if (goods.getQuantity() > 1) {
							goods.quantity = 1;
						}
					} else {
						goods.quantity = Math.min(goods.quantity, goods.purchaseLimit);
					}
				} else {
					goods.purchaseLimit = Integer.MAX_VALUE;
				}
				group.items.add(goods);
			}
			return group;
		}
	}

	public static class CartItem {
		private String id;
		private String goodsId;
		private String goodsName;
		private boolean standReturn;
		private int quantity;
		/**
		 * Set by GoodsGroup.fromEntity; Integer.MAX_VALUE when the entry carries no limit.
		 */
		private int purchaseLimit;
		/**
		 * Kept only when the entry's repurchase id matches the first repurchase offer, otherwise
		 * null.
		 */
		private BackBuyInfo repurchase;
		private List<SkuSpec> skus;
		private SkuSpec selectedSku;
		private SpecSelector selector;
		/**
		 * Items start unchecked, so a freshly parsed cart counts nothing toward promotion sums
		 * until something is checked.
		 */
		private boolean checked = false;
		private GoodsGroup group;

		/**
		 * Throws ResourceException when any SKU has a different number of option values than there
		 * are option names, or when the entry has no SKUs at all.
		 */
		public static CartItem fromEntity(GoodsGroup group, ValidEntity entity) {
			CartItem goods = new CartItem();
			goods.id = entity.getId();
			goods.goodsId = entity.getGoodsId();
			goods.goodsName = entity.getGoodsName();
			goods.standReturn = entity.getStandReturn() == 1;
			goods.quantity = entity.getGoodsNum();
			goods.skus = new ArrayList<>();
			goods.group = group;
			List<RepurchaseEntity> repurchases = entity.getRepurchaseList();
			if (CollectionUtils.sizeOf(repurchases) != 0) {
				RepurchaseEntity repurchaseEntity = repurchases.get(0);
				goods.repurchase = new BackBuyInfo();
				goods.repurchase.setId(repurchaseEntity.getId());
				goods.repurchase.setDiscount(repurchaseEntity.getBuyBackDiscount());
			}
			// The first repurchase offer is dropped unless the entry's own repurchase id is
			// non-empty, not "0" and equal to that offer's id.
			if (goods.repurchase != null) {
				String repurchaseId = entity.getRepurchaseId();
				if (TextUtils.isEmpty(repurchaseId) || TextUtils.equals(repurchaseId, "0")
						|| !TextUtils.equals(goods.repurchase.getId(), repurchaseId)) {
					goods.repurchase = null;
				}
			}
			// Option names and each SKU's values are both split on "@", so value i belongs to name
			// i: names "Color@Size" pair with a SKU named "Red@L".
			String[] optionNames = entity.getGoodsSkuEntity().getSpecName().split("@");
			for (SkuEntity skuEntity : entity.getGoodsSkuEntity().getSkuInfo()) {
				SkuSpec spec = SkuSpec.fromEntity(skuEntity);
				if (spec.specValues.length != optionNames.length) {
					throw new ResourceException("规格有毒");
				}
				goods.skus.add(spec);
			}
			// Picks the SKU whose id equals the entry's chosen SKU id and bounds the quantity by
			// its stock. With stock 0 the quantity is capped at 1; with stock 4, quantity 0
			// becomes 1 and quantity 9 becomes 4.
			for (SkuSpec skuSpec : goods.skus) {
				if (TextUtils.equals(skuSpec.skuId, entity.getGoodsSkuInfoId())) {
					goods.selectedSku = skuSpec;
					if (skuSpec.getStock() == 0) {
						if (goods.quantity > 1) {
							goods.quantity = 1;
						}
					} else {
						if (goods.quantity < 1) {
							goods.quantity = 1;
						} else {
							goods.quantity = Math.min(goods.quantity, skuSpec.getStock());
						}
					}
					break;
				}
			}
			// No SKU matched the stored id, so the first SKU is used with the same stock clamp.
			if (goods.selectedSku == null) {
				if (CollectionUtils.sizeOf(goods.skus) > 0) {
					SkuSpec skuSpec = goods.skus.get(0);
					goods.selectedSku = skuSpec;
					if (skuSpec.getStock() == 0) {
						if (goods.quantity > 1) {
							goods.quantity = 1;
						}
					} else {
						if (goods.quantity < 1) {
							goods.quantity = 1;
						} else {
							goods.quantity = Math.min(goods.quantity, skuSpec.getStock());
						}
					}
				} else {
					throw new ResourceException("规格有毒");
				}
			}
			// The selector starts on the item's SKU and copies the quantity as clamped so far; the
			// purchase-limit clamp in GoodsGroup.fromEntity happens afterwards and does not reach
			// the selector.
			goods.selector = new SpecSelector();
			goods.selector.initialSku = goods.selectedSku;
			goods.selector.selectedSku = goods.selectedSku;
			goods.selector.specNames = CollectionUtils.newArrayList(optionNames);
			goods.selector.selectedSpecText = goods.selectedSku.skuNameLabel;
			goods.selector.quantity = goods.getQuantity();
			// initTable creates specTable, so it has to run before setGroups and selectOption
			// below use it.
			goods.selector.initTable(goods.skus);
			goods.selector.setRepurchase(goods.repurchase);

			// One row per option name, each holding the distinct values seen across all SKUs in
			// first-seen order; the option's specIndex is the column index used by SkuSpec.matches.
			List<List<com.velnenia.domain.model.CartItem>> specOptionRows = new ArrayList<>(optionNames.length);
			for (int i = 0; i < optionNames.length; ++i) {
				specOptionRows.add(new ArrayList<com.velnenia.domain.model.CartItem>());
			}
			// Collects the distinct values per option in first-seen order: SKUs Red@L, Red@M and
			// Blue@L give rows [Red, Blue] and [L, M].
			for (SkuSpec sku : goods.skus) {
				for (int i = 0; i < optionNames.length; ++i) {
					List<com.velnenia.domain.model.CartItem> row = specOptionRows.get(i);
					boolean finderFlag = false;
					for (com.velnenia.domain.model.CartItem opt : row) {
						if (TextUtils.equals(opt.name, sku.specValues[i])) {
							finderFlag = true;
						}
					}
					if (!finderFlag) {
						com.velnenia.domain.model.CartItem option = new com.velnenia.domain.model.CartItem();
						option.specIndex = i;
						option.specName = optionNames[i];
						option.selectionState = 0;
						option.name = sku.specValues[i];
						row.add(option);
					}
				}
			}
			goods.selector.specTable.setGroups(specOptionRows);

			// Preselects, in each row, the first option whose value equals the item's SKU value in
			// that column. Each selectOption call refreshes selectedSku, defaultSku and the spec
			// text, so the selector shows the item's SKU once every row has a selection.
			SkuSpec selectedSpec = goods.selector.selectedSku;
			for (List<com.velnenia.domain.model.CartItem> row : specOptionRows) {
				for (com.velnenia.domain.model.CartItem optionNode : row) {
					if (selectedSpec.matches(optionNode)) {
						goods.selector.selectOption(optionNode, true);
						break;
					}
				}
			}
			return goods;
		}

		public String getItemId() {
			return id;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getSkuLabel() {
			return selectedSku.getSkuNameLabel();
		}

		public String getSpecImage() {
			return selectedSku.getSpecImage();
		}

		public String getDisplayPrice() {
			if (PromotionFormatter.isValidQuantity(selectedSku.activityType)) {
				return selectedSku.activePrice;
			} else {
				return selectedSku.salePrice;
			}
		}

		public BackBuyInfo getRepurchase() {
			return repurchase;
		}

		public String getBuyBackBanana() {
			return selectedSku.getOriginalPrice();
		}

		public SkuSpec getSelectedSku() {
			return selectedSku;
		}

		public boolean isChecked() {
			return checked;
		}

		public int getQuantity() {
			return quantity;
		}

		public int getStock() {
			return selectedSku.getStock();
		}

		/**
		 * Returns the highest quantity this item may be set to. It adds the quantities of every
		 * item in the group with the same goods id, this item included, and returns the room left
		 * plus this item's own quantity. Example: limit 5, this item 2, another SKU of the same
		 * goods 1 gives a count of 3, room 2 and a result of 4. With no room left it returns the
		 * current quantity.
		 */
		public int getAllowedQuantity() {
			int count = 0;
			for(CartItem goods : this.group.getItems()){
				if (TextUtils.equals(goods.getGoodsId(),this.goodsId)) {
					count += goods.quantity;
				}
			}
			int canAdd = this.purchaseLimit - count;
			if(canAdd <= 0){
				return this.quantity;
			}
				return this.purchaseLimit - count + this.quantity;
		}

		public String getGroupName(){
			return this.group.promotion.label();
		}

		public String getSkuId() {
			return selectedSku.getId();
		}

		public boolean hasActivity() {
			return selectedSku.activityType != 0;
		}

		public SpecSelector copySelector() {
			return selector.copy();
		}

		public int getActivityType() {
			return selectedSku.getActivityType();
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		/**
		 * Stores the value as given, with no check against stock or purchase limit.
		 */
		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}
	}

	/**
	 * Display-only record for cart entries that can no longer be bought; it has no SKU list or
	 * selector, only flat text fields and a check flag.
	 */
	public static class InvalidGoods {
		private String  itemId;
		private int     quantity;
		private String  discardPrice;
		private String  goodsName;
		private String  skuName;
		private String  specImage;
		private String  price;
		private String  buyBackBanana;
		private String  activityName;
		private int     goodsType;
		private boolean repurchasable;
		private String  repurchaseLabel;
		private String  serverMoney;
		private int     state;
		private int     stock;
		private boolean checked;

		public static InvalidGoods fromEntity(InvalidEntity entity) {
			InvalidGoods invalid = new InvalidGoods();
			invalid.itemId = entity.getId();
			invalid.goodsName = entity.getGoodsName();
			invalid.state = entity.getState();
			invalid.quantity = entity.getGoodsNum();
			invalid.stock = entity.getStock();
			invalid.price = NumberUtils.trimDecimalZeros(entity.getPrice());
			invalid.discardPrice = NumberUtils.trimDecimalZeros(entity.getDiscardPrice());
			invalid.skuName = entity.getSkuName();
			invalid.repurchasable = false;
			invalid.activityName = entity.getActivityName();
			invalid.buyBackBanana = entity.getBuyBackBanana();
			int goodsType = entity.getGoodsType();

			// Keeps goods types 1, 2 and 3 and turns any other value into 0, which isSpecialType
			// reads as ordinary goods.
			if (goodsType == 2) {
				invalid.goodsType = 2;
			} else if (goodsType == 1) {
				invalid.goodsType = 1;
			} else if (goodsType == 3) {
				invalid.goodsType = 3;
			} else {
				invalid.goodsType = 0;
			}
			invalid.specImage = ImageUrls.withStyle(entity.getSpecImg(), "style/goods_category");
			// Repurchasable when the repurchase id is non-empty and not "0"; only then are the
			// discount label and serverMoney filled, otherwise both are null.
			invalid.repurchasable = !TextUtils.isEmpty(entity.getRepurchaseId()) && !TextUtils.equals(entity.getRepurchaseId(), "0");
			if (invalid.repurchasable) {
				invalid.repurchaseLabel = String.format(Locale.getDefault(), "%s折回购", entity.getBuyBackDiscount());
				invalid.serverMoney = entity.getServerMoney();
			} else {
				invalid.repurchaseLabel = null;
				invalid.serverMoney = null;
			}
			return invalid;
		}

		public String getItemId() {
			return itemId;
		}

		public int getQuantity() {
			return quantity;
		}

		public String getPrice() {
			return price;
		}

		public String getDiscardPrice() {
			return discardPrice;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getSkuName() {
			return skuName;
		}

		public boolean isSpecialType() {
			return goodsType != 0;
		}

		public String getSpecImage() {
			return specImage;
		}

		public boolean isRepurchasable() {
			return repurchasable;
		}

		public int getState() {
			return state;
		}

		public boolean isChecked() {
			return checked;
		}

		public String getBuyBackBanana() {
			return buyBackBanana;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

	/**
	 * One purchasable variant, also used as a rule of the selection model: it is satisfied when in
	 * stock and matches an option when the option's value equals its own value at the option's
	 * column.
	 */
	public static class SkuSpec implements SelectionModel.SelectionRule<com.velnenia.domain.model.CartItem> {
		private String     skuId;
		private String[]   specValues;
		private String     skuNameLabel;
		private String     specImage;
		private int        stock;
		private String     salePrice;
		private BigDecimal salePriceAmount;
		private String     originalPrice;
		private String     activePrice;
		private BigDecimal activePriceAmount;
		private int        activityType;
		private String    buyBackBanana;
		private boolean    available;
		private boolean    postage;

		public static SkuSpec fromEntity(SkuEntity entity) {
			SkuSpec spec = new SkuSpec();
			spec.stock = entity.getStock();
			spec.skuNameLabel = SeparatorUtils.toCommaSeparated(entity.getSkuName());
			spec.specValues = entity.getSkuName().split("@");
			spec.salePrice = NumberUtils.trimDecimalZeros(entity.getActivityPrice());
			spec.salePriceAmount = NumberUtils.toBigDecimal(spec.salePrice);
			spec.originalPrice = NumberUtils.trimDecimalZeros(entity.getOriginalPrice());
			spec.specImage = ImageUrls.withStyle(entity.getSpecImg(), "style/goods_category");
			spec.activePrice = NumberUtils.trimDecimalZeros(entity.getActivityPrice());
			spec.activePriceAmount = NumberUtils.toBigDecimal(spec.activePrice);
			// Activity types that fail isValidQuantity are stored as 0, which also makes
			// getDisplayPrice and getCurrentPrice use the sale price.
			spec.activityType = PromotionFormatter.isValidQuantity(entity.getActivityType()) ? entity.getActivityType() : 0;
			spec.buyBackBanana = entity.getBuyBackBanana();
			if (spec.activityType == 0) {
				spec.stock = entity.getStock();
			} else if (spec.activityType == 2) {
				spec.stock = Math.min(entity.getStock(), entity.getLimitStock());
			} else if (spec.activityType == 1) {
				spec.stock = entity.getStock();
			} else if (spec.activityType == 3) {
				spec.stock = entity.getStock();
			} else if (spec.activityType == 4) {
				spec.stock = Math.min(entity.getStock(), entity.getLimitStock());
			} else if (spec.activityType == 5) {
				spec.stock = Math.min(entity.getStock(), entity.getLimitStock());
			} else {
				spec.stock = entity.getStock();
			}
			spec.skuId = entity.getId();
			// Computed after the cap, so a variant whose activity limit is 0 counts as unavailable
			// even with stock on hand.
			spec.available = spec.stock > 0;
			spec.postage = entity.getIfPostage() == 1;
			return spec;
		}

		public boolean hasPostage() {
			return postage;
		}

		@Override
		public boolean isSatisfied() {
			return available;
		}

		@Override
		public boolean matchesAll(com.velnenia.domain.model.CartItem[] options) {
			if (options == null || options.length == 0) {
				return false;
			}
			boolean flag = false;
			for (com.velnenia.domain.model.CartItem opt : options) {
				if (opt != null) {
					flag = true;
					if (!TextUtils.equals(opt.name, specValues[opt.specIndex])) {
						return false;
					}
				}
			}
			return flag;
		}

		@Override
		public boolean matches(com.velnenia.domain.model.CartItem option) {
			if (option == null) {
				return false;
			}
			return TextUtils.equals(option.name, specValues[option.specIndex]);
		}

		/**
		 * The numeric unit price the promotion sums use, chosen by the same activity test as
		 * getDisplayPrice.
		 */
		public BigDecimal getCurrentPrice() {
			if (PromotionFormatter.isValidQuantity(activityType)) {
				return activePriceAmount;
			} else {
				return salePriceAmount;
			}
		}

		public String getId() {
			return skuId;
		}

		public String getSkuNameLabel() {
			return skuNameLabel;
		}

		public String getSpecImage() {
			return specImage;
		}

		public int getStock() {
			return stock;
		}

		public String getSalePrice() {
			return salePrice;
		}

		public String getOriginalPrice() {
			return originalPrice;
		}

		public int getActivityType() {
			return activityType;
		}

		public String getBuyBackBanana() {
			return buyBackBanana;
		}
	}

	/**
	 * Option-picking state for one item. selectedSku is null while some row has no selection;
	 * defaultSku keeps the last complete selection, and the price, stock and image getters read
	 * through currentSku to fall back to it.
	 */
	public static class SpecSelector {
		private SkuSpec        initialSku;
		private SkuSpec        selectedSku;
		private SkuSpec        defaultSku;
		private String         selectedSpecText;
		private int            quantity;
		private List<String>   specNames;
		private SelectionModel<com.velnenia.domain.model.CartItem, SkuSpec> specTable;
		@Nullable
		public  BackBuyInfo    repurchase;

		public void setRepurchase(@Nullable BackBuyInfo repurchase) {
			this.repurchase = repurchase;
		}

		/**
		 * After the toggle, a complete selection updates both selectedSku and defaultSku, and an
		 * incomplete one clears only selectedSku. The text joins the selected names with commas
		 * and drops the trailing comma: Red and L give "Red,L", and no selection gives "".
		 */
		public void selectOption(com.velnenia.domain.model.CartItem cartItem, boolean selected) {
			specTable.setSelected(cartItem, selected);
			com.velnenia.domain.model.CartItem[] selectedItems = specTable.getSelectedItems();
			if (specTable.isComplete()) {
				selectedSku = specTable.getSelectedRule();
				defaultSku = selectedSku;
			} else {
				selectedSku = null;
			}
			StringBuilder builder = new StringBuilder();
			for (com.velnenia.domain.model.CartItem item : selectedItems) {
				if (item != null) {
					builder.append(item.getName()).append(",");
				}
			}
			if (builder.length() > 1) {
				selectedSpecText = builder.substring(0, builder.length() - 1);
			} else {
				selectedSpecText = builder.toString();
			}
		}

		public SkuSpec getSelectedSku() {
			return selectedSku;
		}

		private void initTable(List<SkuSpec> skus) {
			specTable = new SelectionModel<com.velnenia.domain.model.CartItem, SkuSpec>() {
				@Override
				public com.velnenia.domain.model.CartItem[] createItemArray(int dimensions) {
					return new com.velnenia.domain.model.CartItem[dimensions];
				}
			};
			specTable.setRules(skus);
		}

		public boolean hasSelectedSku() {
			return selectedSku != null;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public String getSelectedSpecText() {
			return selectedSpecText;
		}

		public int getStock() {
			return currentSku().stock;
		}

		public String getSalePrice() {
			return currentSku().salePrice;
		}

		public String getOriginalPrice() {
			return currentSku().originalPrice;
		}

		public int getActivityType() {
			return currentSku().activityType;
		}

		public String getBuyBackBanana() {
			return currentSku().buyBackBanana;
		}

		@NonNull
		public SkuSpec getDefaultSku() {
			return initialSku;
		}

		public String getSpecImage() {
			return currentSku().getSpecImage();
		}

		private SkuSpec currentSku() {
			return selectedSku != null ? selectedSku : defaultSku;
		}

		public List<String> getSpecNames() {
			return specNames;
		}

		/**
		 * Option items are copied one by one, so selections made in the copy leave this selector's
		 * rows alone. The SKU rules list is taken from this table as is, and refresh rebuilds the
		 * copy's state from the copied options.
		 */
		public SpecSelector copy() {
			SpecSelector selector = new SpecSelector();
			selector.selectedSku = this.selectedSku;
			selector.defaultSku = this.defaultSku;
			selector.initialSku = this.initialSku;
			selector.repurchase = this.repurchase;
			selector.selectedSpecText = this.selectedSpecText;
			selector.quantity = this.quantity;
			selector.specNames = new ArrayList<>();
			selector.specNames.addAll(this.specNames);
			selector.specTable = new SelectionModel<com.velnenia.domain.model.CartItem, SkuSpec>() {
				@Override
				public com.velnenia.domain.model.CartItem[] createItemArray(int dimensions) {
					return new com.velnenia.domain.model.CartItem[dimensions];
				}
			};
			selector.specTable.setGroups(copySpecs());
			selector.specTable.setRules(specTable.getRules());
			selector.specTable.refresh();
			return selector;
		}

		public List<List<com.velnenia.domain.model.CartItem>> getOptionRows() {
			return specTable.getGroups();
		}

		private List<List<com.velnenia.domain.model.CartItem>> copySpecs() {
			List<List<com.velnenia.domain.model.CartItem>> specs = new ArrayList<>();
			for (List<com.velnenia.domain.model.CartItem> row : specTable.getGroups()) {
				List<com.velnenia.domain.model.CartItem> newRow = new ArrayList<>();
				for (com.velnenia.domain.model.CartItem specItem : row) {
					newRow.add(specItem.copy());
				}
				specs.add(newRow);
			}
			return specs;
		}
	}

	/**
	 * One reduction tier, kept both as the response text and as parsed numbers for comparison.
	 */
	public static class FullReduction {
		private BigDecimal thresholdNumber;
		private String threshold;
		private BigDecimal reductionNumber;
		private String reduction;

		private static FullReduction fromEntity(FullReductionEntity entity) {
			FullReduction fullReduction = new FullReduction();
			fullReduction.threshold = entity.getParamName();
			fullReduction.reduction = entity.getParamValue();
			fullReduction.thresholdNumber = NumberUtils.toBigDecimal(fullReduction.threshold);
			fullReduction.reductionNumber = NumberUtils.toBigDecimal(fullReduction.reduction);
			return fullReduction;
		}

		public BigDecimal getThresholdNumber() {
			return thresholdNumber;
		}

		public String getThreshold() {
			return threshold;
		}

		public BigDecimal getReductionNumber() {
			return reductionNumber;
		}

		public String getReduction() {
			return reduction;
		}
	}

	/**
	 * The starting scale of two keeps at least two decimals: group amounts "20" and "15.5" sum to
	 * "35.50".
	 */
	public String sumPrice() {
		BigDecimal price = new BigDecimal("0.00");
		for (GoodsGroup group : groups) {
			price = price.add(NumberUtils.toBigDecimal(group.getPromotionAmount()));
		}
		return price.toString();
	}

	/**
	 * Reports "0.00" when the threshold is waived, when any group's promotion flags free postage,
	 * or when the total is above the threshold; otherwise the threshold minus the total, so
	 * threshold 99 and total 80 give "19.00".
	 */
	public String getShortfall() {
		if (freeMailWaived) {
			return "0.00";
		}
		for (GoodsGroup group : groups) {
			if (group.isPromotionApplicable()) {
				return "0.00";
			}
		}
		BigDecimal price = new BigDecimal(getTotal());
		if (price.compareTo(freeMailAmount) > 0) {
			return "0.00";
		} else {
			return freeMailAmount.subtract(price).toString();
		}
	}

	public String getTotal() {
		return sumPrice();
	}

	@NonNull
	public List<GoodsGroup> getGroups() {
		return groups;
	}

	@NonNull
	public List<InvalidGoods> getInvalidGoods() {
		return invalidGoods;
	}

	/**
	 * False for an empty list, unlike GoodsGroup.isAllChecked, which is true when it has no items.
	 */
	public boolean isAllInvalidChecked() {
		if (CollectionUtils.sizeOf(invalidGoods) != 0) {
			for (InvalidGoods invalid : invalidGoods) {
				if (!invalid.checked) return false;
			}
			return true;
		}
		return false;
	}

	public boolean isAllGroupsChecked() {
		if (CollectionUtils.sizeOf(groups) != 0) {
			for (GoodsGroup group : groups) {
				if (!group.isAllChecked()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public void setAllGroupsChecked(boolean checked) {
		if (CollectionUtils.sizeOf(groups) != 0) {
			for (GoodsGroup group : groups) {
				group.setAllItemsChecked(checked);
			}
		}
	}

	public void setAllInvalidChecked(boolean checked) {
		if (CollectionUtils.sizeOf(invalidGoods) != 0) {
			for (InvalidGoods invalid : invalidGoods) {
				invalid.setChecked(checked);
			}
		}
	}

	/**
	 * Checked items from every group, flattened in group order.
	 */
	public List<CartItem> getSelectedItems() {
		List<CartItem> items = new ArrayList<>();
		if (CollectionUtils.sizeOf(groups) != 0) {
			for (GoodsGroup group : groups) {
				for (CartItem item : group.getItems()) {
					if (item.checked) {
						items.add(item);
					}
				}
			}
		}
		return items;
	}

	public List<InvalidGoods> getSelectedInvalidGoods() {
		List<InvalidGoods> items = new ArrayList<>();
		if (CollectionUtils.sizeOf(invalidGoods) != 0) {
			for (InvalidGoods item : invalidGoods) {
				if (item.checked) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * The only place the lists and free-shipping fields are filled. Categories of type 3 are
	 * skipped, and so are categories without goods, since GoodsGroup.fromEntity reads the first
	 * goods entry.
	 */
	public static ShopCart fromEntity(ShopCartViewV2Entity entity, int shopId) {
		ShopCart shopCart = new ShopCart();
		shopCart.shopId = shopId;
		shopCart.groups = new ArrayList<>();
		shopCart.invalidGoods = new ArrayList<>();

		List<CategoryEntity> categoryEntities = entity.getEffectiveList();
		if (CollectionUtils.sizeOf(categoryEntities) != 0) {
			for (CategoryEntity category : categoryEntities) {
				if (category.getType() == 3) continue;
				if (CollectionUtils.sizeOf(category.getGoodsList()) != 0) {
					shopCart.groups.add(GoodsGroup.fromEntity(category));
				}
			}
		}

		List<InvalidEntity> invalidEntities = entity.getInvalidList();
		if (CollectionUtils.sizeOf(invalidEntities) != 0) {
			for (InvalidEntity invalid : invalidEntities) {
				shopCart.invalidGoods.add(InvalidGoods.fromEntity(invalid));
			}
		}
		shopCart.freeMailThreshold = entity.getFreeMailThreshold();
		shopCart.freeMailAmount = NumberUtils.toBigDecimal(shopCart.freeMailThreshold);
		// A threshold of zero or less means free shipping with no minimum, which getShortfall
		// reports as "0.00".
		shopCart.freeMailWaived = shopCart.freeMailAmount.compareTo(new BigDecimal("0.00")) <= 0;
		return shopCart;
	}
}
