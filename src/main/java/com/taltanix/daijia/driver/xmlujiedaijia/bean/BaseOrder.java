/*
 * Serializable order model shared by every order type, filled from JSON through Gson field names
 * and written to SQLite. In the JSON, names with a "pre" prefix fill the estimate fields, and the
 * unprefixed names fill the fields ending in 1, which hold actual values. getBaseContentValues
 * turns the common fields into a table row for a subclass to insert. It also saves each PriceInfo
 * tier and its DistancePriceInfo bands as its own rows. The other getters expose the addresses,
 * the time and the order type for display.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.content.Context;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseOrder implements Serializable {
    public long tagTimestamp;
    public long orderId;
    public long passengerId;
    public long driverId;
    public String passengerPhone;
    public String passengerName;
    public double startLng;
    public double startLat;
    public String fromPlace;
    public double endLat;
    public double endLng;
    public String toPlace;
    public String memo;
    public String orderType;
    public double esMoney;
    public String driverName;
    public String fromSource;
    public boolean fixPrice;
    public long time;
    public long companyId; //公司id
    public String companyAbbreviation; //司机公司名称
    /**
     * The JSON key "prestartPrice" fills startPrice, while the key "startPrice" fills startPrice1.
     * Swapping these annotations would silently mix estimated and actual fares.
     */
    @SerializedName("prestartPrice")
    public double startPrice; //预估起步价
    @SerializedName("premileage")
    public double mileage;//预估计费里程
    @SerializedName("mileage")
    public double mileage1;//实际计费里程
    @SerializedName("premileagePrice")
    public double mileagePrice;//预估里程费
    @SerializedName("mileagePrice")
    public double mileagePrice1;//实际里程费
    public String orderNumber;
    @SerializedName("pretravelTime")
    public int travelTime;//预估超时时间
    @SerializedName("travelTime")
    public int travelTime1;//实际超时时间
    @SerializedName("prerunTimePrice")
    public double runTimePrice;//预估超时费
    @SerializedName("runTimePrice")
    public double runTimePrice1;//实际超时费
    @SerializedName("startPrice")
    public double startPrice1;//实际起步价
    /**
     * This list goes into the order row as a JSON string and is also saved tier by tier in
     * getBaseContentValues.
     */
    public List<PriceInfo> chargeStartTimes;
    /**
     * 详情界面展示budgetPay
     **/
    public double budgetPay;
    /**
     * 订单状态
     */
    public int status;
    public int remainderTime;//剩余时间
    /**
     * 是否超时单
     */
    public boolean treatment;

    /**
     * 订单列表显示细节服务
     **/
    public String detailService;
    public int voicePlayLeftTime;
    /**
     * 详细里程
     */
    public String distance;
    /**
     * 详细时间
     */
    public String duration;
    /**
     * 跑腿服务开始取货文字
     */
    public String ptDetailQi;
    /**
     * 跑腿服务结束地址文字
     */
    public String ptDetailEnd;
    /**
     * Both flags start true for every new instance and are changed only through their setters.
     */
    public boolean isFirst = true;
    public boolean hide = true;

    /**
     * 预约单
     */
    public boolean isYuyue;

    /**
     * 其他费用
     */
    public double otherMoney;
    /**
     * 过路费
     */
    public double guoluMoney;
    /**
     * 优惠券
     */
    public double couponMoney;
    /**
     * 远程费
     */
    public double yuanchengMoney;
    /**
     * 现金支付
     */
    public double shouldCash;
    /**
     * 实际现金支付
     */
    public double realCash;
    /**
     * 其他费用1
     */
    public double money1;
    /**
     * 其他费用2
     */
    public double money2;
    /**
     * 其他费用3
     */
    public double money3;
    /**
     * 其他费用4
     */
    public double money4;

    /**
     * 应付
     */
    public double shouldPay;
    /**
     * 应付多少钱加上逾期费用
     */
    public double waitPrice;
    /**
     * 已逾期时间
     */
    public int waitedTime;

    public long getTagTimestamp() {
        return tagTimestamp;
    }

    public void setTagTimestamp(long tagTimestamp) {
        this.tagTimestamp = tagTimestamp;
    }

    /**
     * Builds the row under the column names that DJOrder.cursorToOrder reads back. It also saves
     * the price tiers as a side effect, so each call saves every tier and every band again.
     * daOrderType labels only those tier and band rows; the order's own orderType field fills the
     * orderType column.
     */
    public ContentValues getBaseContentValues(String daOrderType) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("orderNumber", orderNumber);
        values.put("consumerName", passengerName);
        values.put("consumerPhone", passengerPhone);
        values.put("startLat", startLat);
        values.put("startLng", startLng);
        values.put("startAddr", fromPlace);
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("endAddr", toPlace);
        values.put("serverTime", time);
        values.put("memo", memo);
        values.put("orderType", orderType);
        values.put("fromSource", fromSource);
        values.put("esMoney", esMoney);
        values.put("driverName", driverName);
        // Booleans are stored as 1 or 0, and cursorToOrder restores fixPrice by testing for 1.
        values.put("fixPrice", fixPrice ? 1 : 0);
        values.put("companyName", companyAbbreviation);
        values.put("startPrice", startPrice);
        values.put("mileage", mileage);
        values.put("mileagePrice", mileagePrice);
        values.put("travelTime", travelTime);
        values.put("runTimePrice", runTimePrice);

        // When chargeStartTimes is null, Gson writes the text "null", and cursorToOrder turns that
        // back into a null list.
        values.put("chargeStartTimes", new Gson().toJson(chargeStartTimes));
        // orderType must not be null here, or equals throws. The budgetPay column takes its value
        // according to the type: shouldCash for "daijia", shouldPay for "errand", and the
        // budgetPay field for "zhuanche", "freight" and "zhuanxian". For any other type the column
        // is left out of the values.
        if (orderType.equals("daijia")) {
            values.put("budgetPay", shouldCash);
        } else if (orderType.equals("errand")) {
            values.put("budgetPay", shouldPay);
        } else if (orderType.equals("zhuanche") || orderType.equals("freight") || orderType.equals("zhuanxian")) {
            values.put("budgetPay", budgetPay);
        }
        values.put("passengerId", passengerId);
        values.put("driverId", driverId);
        values.put("companyId", companyId);
        values.put("status", status);
        values.put("treatment", treatment ? 1 : 0);

        // The order id and type are set on each tier before p.save(). After that save, p.id
        // becomes the priceID of each of that tier's distance bands. This link is what
        // DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType later queries by.
        if (chargeStartTimes != null) {
            for (PriceInfo p : chargeStartTimes) {
                p.orderId = orderId;
                p.orderType = daOrderType;
                p.save();
                if (p.chargeStartDistances != null) {
                    for (DistancePriceInfo j : p.chargeStartDistances) {
                        j.orderId = orderId;
                        j.priceID = p.id;
                        j.orderType = daOrderType;
                        j.save();
                    }
                }
            }
        }
        return values;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getStartAddr() {
        return fromPlace;
    }

    public String getEndAddr() {
        return toPlace;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Maps the five known type codes to localized labels and returns any other code unchanged. For
     * example, "errand" gives R.string.paotui, and "taxi" gives "taxi". A null orderType throws.
     */
    public String getOrderType(Context context) {
        return orderType.equals("daijia") ? context.getString(R.string.daijia) : orderType.equals("zhuanche") ? context.getString(R.string.zhuan_che) : orderType.equals("freight") ? context.getString(R.string.business_huoyun) : orderType.equals("errand") ? context.getString(R.string.paotui) : orderType.equals("zhuanxian") ? context.getString(R.string.business_zhuanxian) : orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
