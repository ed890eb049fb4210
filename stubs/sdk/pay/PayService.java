// Stand-in for the payment provider (billing) behind a recharge in PayCentreActivity. The real
// provider's SDK and account cannot be had here, so this takes no money: every payment it is
// asked for answers "unpaid", and the balance stays as the server has it.
package pay;

public class PayService {

    /** Payment types PayCentreActivity offers. */
    public static final String WECHAT = "wxpay";
    public static final String ALIPAY = "alipay";

    public interface PayCallback {
        /**
         * @param paid    whether the money was paid; always false here
         * @param message the provider's words on the result
         */
        void onPayResult(boolean paid, String message);
    }

    private PayService() {
    }

    /**
     * Asks the provider to take money of the given type; answers at once, always unpaid.
     */
    public static void pay(String payType, double money, PayCallback callback) {
        if (callback != null) {
            callback.onPayResult(false, "未支付");
        }
    }
}
