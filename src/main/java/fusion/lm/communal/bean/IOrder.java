/*
 * Adds the order fields to IResponse's code and msg; pay treats an empty order_id as a failed
 * order, even with a success code.
 */
package fusion.lm.communal.bean;

/**
 * The fusion server's order for one payment.
 */
public class IOrder extends IResponse {
    private String order_id;
    private String timestamp;
    private String ext_sign;

    public String getOrder_id() {
        return order_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExt_sign() {
        return ext_sign;
    }
}
