/*
 * Holds one purchase request: the product, its price and quantity, the buying role and its server,
 * plus order data such as the wrapped IOrder, order id, callback URL and time. Callers fill the
 * object through setters, and verify checks how the fields fit together. YouWan.payChannel, for
 * example, reads the total price, the product fields, the role id and the IOrder from it.
 * getBuyNum and getPer_price write their defaults back into the fields the first time they are
 * read, so calling them changes what verify and toString see afterward.
 */
package fusion.lm.means.proxy;

import android.text.TextUtils;

import fusion.lm.communal.bean.IOrder;
import fusion.lm.communal.utils.various.RegexUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 支付参数
 */
public class FusionPayParams {

    //商品ID
    private String productId;
    //商品名字,不能包含数字
    private String productName;
    //商品描述
    private String productDesc;
    //商品的原价（单位：分）
    private int totalPrice;
    //对外展示的商品的单价
    private int per_price;
    //对外展示的游戏币与充值额度的比例
    private int ratio;
    //购买数量,默认为1
    private int buyNum;
    //该用户当前剩余游戏币的数量
    private int remainCoinNum;
    //角色所在的区服Id
    private String serverId;
    //角色所在的区服名称
    private String serverName;
    //角色Id
    private String roleId;
    //角色名
    private String roleName;
    //角色等级
    private int roleLevel;
    //VIP等级
    private String vip;
    //扩展字段,透传
    private String extension;
    //计费点
    private int payType;
    //是否为订阅
    private boolean isSubscribe = false;
    //融合订单
    private IOrder nafOrder;
    //自己的订单Id
    private String orderId;
    //玩家帮派
    private String partyName;
    //生成订单时间
    private long time;
    //支付回调地址
    private String callBackUrl;
    //h5支付链接
    private String h5PayUrl;
    //保留参数
    private HashMap<String, String> spare;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    /**
     * Paired with setNafOrder: returns the IOrder stored there, or null if it was never set.
     */
    public IOrder getFusionOrder() {
        return nafOrder;
    }

    public void setNafOrder(IOrder nafOrder) {
        this.nafOrder = nafOrder;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it show up in this object.
     */
    public HashMap<String, String> getSpare() {
        return spare;
    }

    /**
     * Keeps a reference to the caller's map rather than copying its entries.
     */
    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPer_price() {
        // Zero counts as unset, so the getter falls back to totalPrice and stores that value. For
        // example, totalPrice 600 with per_price never set reports per_price 600 and keeps it.
        if (per_price==0){
            per_price = totalPrice;
        }
        return per_price;
    }


    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getBuyNum() {
        // A quantity of 0 is stored back as 1. Negative values pass through unchanged, and only
        // verify rejects them.
        if (buyNum == 0) {
            buyNum = 1;
        }
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Deprecated
    public void setServerId(int serverId) {
        // Stores the number as its decimal text, so 12 becomes "12" and both overloads feed the
        // same String field.
        this.serverId = String.valueOf(serverId);
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setH5PayUrl(String h5PayUrl) {
        this.h5PayUrl = h5PayUrl;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }

    /**
     * 数据校验
     * @return 参数是否合法
     */
    public boolean verify(){
        // Each failed check appends a line to the builder and clears valid, so every problem is
        // collected in one pass instead of stopping at the first.
        StringBuilder sb = new StringBuilder("FusionPayParams verify:\n");

        boolean valid = true;
        // Reads the field directly, so a buyNum that was never set is still 0 and fails here
        // unless getBuyNum has already stored the default 1.
        if (buyNum <=0 ){
            sb.append("buyNum 数据不能小于等于0").append('\n');
            valid = false;
        }
        // An empty or null URL fails before RegexUtils.isURL runs; any other text must pass that
        // check.
        if (TextUtils.isEmpty(callBackUrl) || !RegexUtils.isURL(callBackUrl)){
            sb.append("callBackUrl 参数为空或者不是合法的url").append("\n");
            valid = false;
        }
        if (TextUtils.isEmpty(orderId)){
            sb.append("orderId 参数为空").append("\n");
            valid = false;
        }
        // Exact integer equality on the raw fields: per_price 600 with buyNum 3 requires
        // totalPrice 1800. A per_price still at 0 would require totalPrice 0 unless getPer_price
        // ran earlier and stored totalPrice.
        if (totalPrice != (per_price*buyNum)){
            sb.append("totalPrice 不等于 per_price 乘以 buyNum").append("\n");
            valid = false;
        }
        // A null name fails here, and the null guard on the digit check below skips it, so it is
        // reported once.
        if (TextUtils.isEmpty(this.productName)){
            sb.append("productName 参数为空").append("\n");
            valid = false;
        }
        // find() succeeds on any ASCII digit anywhere in the name, so "Gold60" and "V2 pack" are
        // both rejected. The pattern is compiled again on each call.
        if (productName != null && Pattern.compile("[0-9]+").matcher(productName).find()) {
            sb.append("productName 参数非法，如:‘元宝’:合法,‘10元宝’:非法'").append("\n");
            valid = false;
        }
        if (TextUtils.isEmpty(this.roleId)){
            sb.append("roleId 参数为空").append("\n");
            valid = false;
        }
        if (TextUtils.isEmpty(this.roleName)){
            sb.append("roleName 参数为空").append("\n");
            valid = false;
        }
        // Unlike the other checks, this one leaves valid unchanged, so an empty serverId on its
        // own still lets verify return true.
        if (TextUtils.isEmpty(serverId)){
            sb.append(String.format(Locale.getDefault(),"serverId 参数为%s 检查该参数是否是正确的",serverId)).append("\n");
        }
        if (TextUtils.isEmpty(this.serverName)){
            sb.append("serverName 参数为空").append("\n");
            valid = false;
        }

        return valid;
    }

    @Override
    public String toString() {
        // Includes every field except payType, isSubscribe and nafOrder. per_price and buyNum
        // print their raw values, so 0 can appear where the getters would report a default.
        return "FusionPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", totalPrice=" + totalPrice +
                ", per_price=" + per_price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", remainCoinNum=" + remainCoinNum +
                ", serverId=" + serverId +
                "', serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", orderId='" + orderId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", time=" + time +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", h5PayUrl='" + h5PayUrl + '\'' +
                ", spare=" + spare +
                '}';
    }
}
