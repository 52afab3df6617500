/*
 * Builds fixed sample data for shop screens without any server call. generateGoodList returns four
 * GoodsDetail items and getShopCarList returns five ShopCartDetail entries. Each comes from a
 * factory method that fills the fields with constants. Between items, only the id (and for goods,
 * the type) changes, and goods names embed the id. Every call creates new lists and objects.
 */
package com.briraria.buy.shop;

import com.briraria.buy.shop.module.GoodsDetail;
import com.obbemex.shop.repository.data.ShopCartDetail;

import java.util.ArrayList;
import java.util.List;

public class TestShop {
    public static List<GoodsDetail> generateGoodList() {
        List<GoodsDetail> mlist = new ArrayList<>();
        // Ids step by 100 and types run 2, 1, 1, 2, so both type values appear in the list.
        mlist.add(generateGoods(100, 2));
        mlist.add(generateGoods(200, 1));
        mlist.add(generateGoods(300, 1));
        mlist.add(generateGoods(400, 2));
        return mlist;
    }

    /**
     * Apart from id, type and the id inside the name and detail text, every returned item has the
     * same price, deposit, stock, sales and images.
     */
    static GoodsDetail generateGoods(int id, int type) {
        GoodsDetail goodsDetail = new GoodsDetail();
        goodsDetail.setDeposit(123.00);
        goodsDetail.setDetail("hahahah 商品详情" + id);
        goodsDetail.setGoods_cover("http://img1.3lian.com/2015/w7/85/d/21.jpg");
        // Three image addresses are packed into one comma-separated string.
        goodsDetail.setGoods_images("http://pic.qiantucdn.com/58pic/11/31/58/97p58PICV26.jpg,http://img1.3lian.com/2015/a1/113/d/10.jpg,http://img.taopic.com/uploads/allimg/140826/267848-140R60T34860.jpg");
        goodsDetail.setGoods_name("IPhone 8 S ID是" + id);
        goodsDetail.setId(id);
        goodsDetail.setGoods_type(type);
        goodsDetail.setMin_rent_day(6);
        goodsDetail.setPrice(5886.00);
        goodsDetail.setSales(999);
        goodsDetail.setStock(88888);

        List<GoodsDetail.GoodsAttrListBean> goodsAttrListBeans = new ArrayList<>();
        // Each attribute group has an id and a name; its choices are ValueListBean entries with
        // their own ids, here 11 and 12 for the first group and 21 to 23 for the second.
        GoodsDetail.GoodsAttrListBean goodsAttrListBean1 = new GoodsDetail.GoodsAttrListBean();
        goodsAttrListBean1.setId(1);
        goodsAttrListBean1.setAttr_name("颜色");
        List<GoodsDetail.GoodsAttrListBean.ValueListBean> valuelist = new ArrayList<>();
        GoodsDetail.GoodsAttrListBean.ValueListBean yellow = new GoodsDetail.GoodsAttrListBean.ValueListBean();
        yellow.setId(11);
        yellow.setAttr_image("");
        yellow.setAttr_value("黄色");
        valuelist.add(yellow);
        GoodsDetail.GoodsAttrListBean.ValueListBean black = new GoodsDetail.GoodsAttrListBean.ValueListBean();
        black.setId(12);
        black.setAttr_image("");
        black.setAttr_value("黑色");
        valuelist.add(black);

        GoodsDetail.GoodsAttrListBean goodsAttrListBean2 = new GoodsDetail.GoodsAttrListBean();
        goodsAttrListBean2.setId(2);
        goodsAttrListBean2.setAttr_name("尺码");
        List<GoodsDetail.GoodsAttrListBean.ValueListBean> valuelist2 = new ArrayList<>();
        GoodsDetail.GoodsAttrListBean.ValueListBean size1 = new GoodsDetail.GoodsAttrListBean.ValueListBean();
        size1.setId(21);
        size1.setAttr_image("");
        size1.setAttr_value("但是你却可以用T[]来表示数组，而且可以把数组强制转化为但是你却可以用T[]来表示数组，而且可以把数组强制转化为");
        valuelist2.add(size1);
        GoodsDetail.GoodsAttrListBean.ValueListBean size2 = new GoodsDetail.GoodsAttrListBean.ValueListBean();
        size2.setId(22);
        size2.setAttr_image("");
        size2.setAttr_value("大号");
        valuelist2.add(size2);
        GoodsDetail.GoodsAttrListBean.ValueListBean size3 = new GoodsDetail.GoodsAttrListBean.ValueListBean();
        size3.setId(23);
        size3.setAttr_image("");
        size3.setAttr_value("中号");
        valuelist2.add(size3);


        // The item list is set to null, not to an empty list.
        goodsDetail.setGoods_item_list(null);

        return goodsDetail;
    }

    /**
     * Five entries with ids 1 to 5, all referring to goods id "16".
     */
    public static List<ShopCartDetail> getShopCarList() {
        List<ShopCartDetail> list = new ArrayList<>();
        list.add(generateShopCartDetail(1));
        list.add(generateShopCartDetail(2));
        list.add(generateShopCartDetail(3));
        list.add(generateShopCartDetail(4));
        list.add(generateShopCartDetail(5));
        return list;
    }

    public static ShopCartDetail generateShopCartDetail(int id) {
        ShopCartDetail shopCartDetail = new ShopCartDetail();
        // Cart ids are strings, so the int argument is converted, e.g. 3 becomes "3".
        shopCartDetail.setId(String.valueOf(id));
        shopCartDetail.setGoods_id("16");
        shopCartDetail.setGoods_images("http://images.shopdemo.example/fc6613eb-6d27-417a-a313-8712c28a31f3.png");
        shopCartDetail.setPrice(100.0);
        shopCartDetail.setNumber(999);
        shopCartDetail.setUser_id("1");
        shopCartDetail.setGoods_name("IPHON 9P");
        // The attribute selection is stored as one comma-separated string.
        shopCartDetail.setGoods_attr("3,2");
        return shopCartDetail;

    }

}
