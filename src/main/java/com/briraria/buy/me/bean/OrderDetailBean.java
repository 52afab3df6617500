/*
 * Holds the details of one order as plain fields with getters and setters. These cover buyer and
 * receiver contact data, shipping and return logistics, timestamps kept as strings, price, freight
 * and deposit amounts, rent period and overdue figures, package counts and the list of GoodsBean
 * lines. No setter validates or derives anything, so every value, totals and fees included, is
 * exactly what the caller stored, and an unset field keeps Java's default of 0, 0.0 or null. When
 * serialized, its GoodsBean entries go with it, minus their transient callback registry.
 */
package com.briraria.buy.me.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean  implements Serializable{

    /**
     * Returns the stored value only; it is not computed from deposit or single_deposit anywhere in
     * this class.
     */
    public double getFavorable_deposit() {
        return favorable_deposit;
    }

    public void setFavorable_deposit(double favorable_deposit) {
        this.favorable_deposit = favorable_deposit;
    }

    public double getSingle_deposit() {
        return single_deposit;
    }

    public void setSingle_deposit(double single_deposit) {
        this.single_deposit = single_deposit;
    }

    public int getReturn_goods_day() {
        return return_goods_day;
    }

    public void setReturn_goods_day(int return_goods_day) {
        this.return_goods_day = return_goods_day;
    }

    public int getIs_show_return() {
        return is_show_return;
    }

    public void setIs_show_return(int is_show_return) {
        this.is_show_return = is_show_return;
    }

    private int is_show_return;//是否显示申请退货按钮
    /**
     * Nothing in this class enforces the rule in the note beside this field; it only stores the
     * number it is given.
     */
    private int return_goods_day;//离归还时间不足，不允许申请退货 >0天允许申请退货

    private double favorable_deposit;
    private double single_deposit;

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    /**
     * Separate from address: the two are set and read independently, and toString prints address
     * but not receiver_address.
     */
    private String receiver_address;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getRent_num() {
        return rent_num;
    }

    public void setRent_num(int rent_num) {
        this.rent_num = rent_num;
    }

    public int getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(int remain_num) {
        this.remain_num = remain_num;
    }

    public int getChoose_num() {
        return choose_num;
    }

    public void setChoose_num(int choose_num) {
        this.choose_num = choose_num;
    }

    /**
     * rent_num, remain_num and choose_num are stored apart; nothing here keeps remain_num tied to
     * the other two, so each must be set on its own.
     */
    private String package_name;
    private int rent_num;//已出租数量
    private int remain_num;//剩余数量
    private int choose_num;//已选数量


    public String getPackage_cover() {
        return package_cover;
    }

    public void setPackage_cover(String package_cover) {
        this.package_cover = package_cover;
    }

    private String package_cover;

    private long id;   //订单id

    private String order_no;   //订单编号

    private String buyer_name;   //下单人

    private String buyer_phone;   //下单人电话

    /**
     * Held as double here while GoodsBean keeps trans_fee as int, so copying a value into
     * GoodsBean needs a cast that drops any fraction, e.g. 12.5 becomes 12.
     */
    private double trans_fee;   //运费

    /**
     * Kept apart from status_str; nothing here keeps the code and its text in step.
     */
    private int status;  //订单状态

    /**
     * Never summed from trans_fee, deposit or goods_list, so it keeps whatever was set even after
     * those change.
     */
    private double total_price;  //订单总金额

    private String payment_mode; //支付方式

    private long buyer_id;   //买家id

    private String logistics_company; //物流公司

    private String logistics_number; //物流单号

    /**
     * All times are strings in whatever format they were set with. No parsing or order check
     * happens here, so comparing two times needs parsing by the caller.
     */
    private String create_time;   //下单时间

    private String pay_time; //支付时间

    private String delivery_time; //发货时间

    private String finish_time; //完成时间

    private String status_str;  //订单状态

    private String receiver;   // 收货人

    private String receiver_phone;  // 收货人手机号

    private String address;  //  收货地址

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    /**
     * Primitive here, so an unset deposit reads as 0.0, whereas GoodsBean's boxed deposit stays
     * null.
     */
    private double deposit;   //    押金

    private String return_logistics_number; //退货物流单号

    private String return_logistics_company; //退货物流公司


    private String rent_start_time; //租赁开始日期

    private String rent_end_time; //租赁结束日期

    private String realy_end_time; //实际结束日期

    /**
     * Boxed, unlike the other amounts, so getRent_total can return null and unboxing that result
     * throws a NullPointerException.
     */
    private Double rent_total; //租赁详情

    /**
     * long here, but SaleOrderBean keeps min_rent_day as int, so moving a value there needs a
     * narrowing cast.
     */
    private long min_rent_day; //最短租赁天数

    private int normal_rent_days; //正常租赁天数

    private double discount_ratio; //租赁折扣

    private double overdue_ratio; //逾期费

    private long overdue_days; //逾期天数

    /**
     * Holds exactly the reference passed to setGoods_list, and getGoods_list returns that same
     * list, so edits made through either side show in this bean; it is null until set.
     */
    private List<GoodsBean> goods_list;

    /**
     * rent_fee, normal_rent_fee and overdue_rent_fee are independent stored values; no fee here is
     * computed from discount_ratio, overdue_ratio or overdue_days.
     */
    private double rent_fee;

    private double normal_rent_fee;

    private double overdue_rent_fee;


    /**
     * rent_day, univalent and buy_quantity mirror GoodsBean fields, but here they are plain fields
     * whose setters fire no change callback.
     */
    public void setRent_day(int rent_day) {
        this.rent_day = rent_day;
    }

    private  int rent_day;


    public void setUnivalent(double univalent) {
        this.univalent = univalent;
    }

    private  double univalent;


    public void setBuy_quantity(int buy_quantity) {
        this.buy_quantity = buy_quantity;
    }

    public int getRent_day() {
        return rent_day;
    }

    public double getUnivalent() {
        return univalent;
    }

    public int getBuy_quantity() {
        return buy_quantity;
    }


    private  int buy_quantity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_phone() {
        return buyer_phone;
    }

    public void setBuyer_phone(String buyer_phone) {
        this.buyer_phone = buyer_phone;
    }

    public double getTrans_fee() {
        return trans_fee;
    }

    public void setTrans_fee(double trans_fee) {
        this.trans_fee = trans_fee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public long getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(long buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getLogistics_company() {
        return logistics_company;
    }

    public void setLogistics_company(String logistics_company) {
        this.logistics_company = logistics_company;
    }

    public String getLogistics_number() {
        return logistics_number;
    }

    public void setLogistics_number(String logistics_number) {
        this.logistics_number = logistics_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReturn_logistics_number() {
        return return_logistics_number;
    }

    public void setReturn_logistics_number(String return_logistics_number) {
        this.return_logistics_number = return_logistics_number;
    }

    public String getReturn_logistics_company() {
        return return_logistics_company;
    }

    public void setReturn_logistics_company(String return_logistics_company) {
        this.return_logistics_company = return_logistics_company;
    }

    public String getRent_start_time() {
        return rent_start_time;
    }

    public void setRent_start_time(String rent_start_time) {
        this.rent_start_time = rent_start_time;
    }

    public String getRent_end_time() {
        return rent_end_time;
    }

    public void setRent_end_time(String rent_end_time) {
        this.rent_end_time = rent_end_time;
    }

    public String getRealy_end_time() {
        return realy_end_time;
    }

    public void setRealy_end_time(String realy_end_time) {
        this.realy_end_time = realy_end_time;
    }

    public Double getRent_total() {
        return rent_total;
    }

    public void setRent_total(Double rent_total) {
        this.rent_total = rent_total;
    }

    public long getMin_rent_day() {
        return min_rent_day;
    }

    public void setMin_rent_day(long min_rent_day) {
        this.min_rent_day = min_rent_day;
    }

    public int getNormal_rent_days() {
        return normal_rent_days;
    }

    public void setNormal_rent_days(int normal_rent_days) {
        this.normal_rent_days = normal_rent_days;
    }

    public double getDiscount_ratio() {
        return discount_ratio;
    }

    public void setDiscount_ratio(double discount_ratio) {
        this.discount_ratio = discount_ratio;
    }

    public double getOverdue_ratio() {
        return overdue_ratio;
    }

    public void setOverdue_ratio(double overdue_ratio) {
        this.overdue_ratio = overdue_ratio;
    }

    public long getOverdue_days() {
        return overdue_days;
    }

    public void setOverdue_days(long overdue_days) {
        this.overdue_days = overdue_days;
    }

    public List<GoodsBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsBean> goods_list) {
        this.goods_list = goods_list;
    }

    public double getRent_fee() {
        return rent_fee;
    }

    public void setRent_fee(double rent_fee) {
        this.rent_fee = rent_fee;
    }

    public double getNormal_rent_fee() {
        return normal_rent_fee;
    }

    public void setNormal_rent_fee(double normal_rent_fee) {
        this.normal_rent_fee = normal_rent_fee;
    }

    public double getOverdue_rent_fee() {
        return overdue_rent_fee;
    }

    public void setOverdue_rent_fee(double overdue_rent_fee) {
        this.overdue_rent_fee = overdue_rent_fee;
    }

    /**
     * Prints the order, rent and fee fields plus goods_list. It leaves out is_show_return,
     * return_goods_day, favorable_deposit, single_deposit, receiver_address, package_name,
     * rent_num, remain_num, choose_num and package_cover. A null goods_list prints as null. For a
     * list that formats elements with their own toString, each GoodsBean shows as class name and
     * hash code, since GoodsBean does not override toString.
     */
    @Override
    public String toString() {
        return "OrderDetailBean{" +
                "id=" + id +
                ", order_no='" + order_no + '\'' +
                ", buyer_name='" + buyer_name + '\'' +
                ", buyer_phone='" + buyer_phone + '\'' +
                ", trans_fee=" + trans_fee +
                ", status=" + status +
                ", total_price=" + total_price +
                ", payment_mode='" + payment_mode + '\'' +
                ", buyer_id=" + buyer_id +
                ", logistics_company='" + logistics_company + '\'' +
                ", logistics_number='" + logistics_number + '\'' +
                ", create_time='" + create_time + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                ", finish_time='" + finish_time + '\'' +
                ", status_str='" + status_str + '\'' +
                ", receiver='" + receiver + '\'' +
                ", receiver_phone='" + receiver_phone + '\'' +
                ", address='" + address + '\'' +
                ", deposit=" + deposit +
                ", return_logistics_number='" + return_logistics_number + '\'' +
                ", return_logistics_company='" + return_logistics_company + '\'' +
                ", rent_start_time='" + rent_start_time + '\'' +
                ", rent_end_time='" + rent_end_time + '\'' +
                ", realy_end_time='" + realy_end_time + '\'' +
                ", rent_total=" + rent_total +
                ", min_rent_day=" + min_rent_day +
                ", normal_rent_days=" + normal_rent_days +
                ", discount_ratio=" + discount_ratio +
                ", overdue_ratio=" + overdue_ratio +
                ", overdue_days=" + overdue_days +
                ", rent_fee=" + rent_fee +
                ", normal_rent_fee=" + normal_rent_fee +
                ", overdue_rent_fee=" + overdue_rent_fee +
                ", goods_list=" + goods_list +
                ", rent_day=" + rent_day +
                ", univalent=" + univalent +
                ", buy_quantity=" + buy_quantity +
                '}';
    }
}
