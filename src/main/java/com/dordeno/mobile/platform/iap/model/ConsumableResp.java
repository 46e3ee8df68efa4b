/*
 * Response to a consumable report, together with constants for reading it. data holds the order
 * ids, the purchase JSON, a location state and auid. OrderStates gives named values for that
 * state, and ErrCode gives the server error codes, each explained beside it. Both holders expose
 * only static constants and are used through the class name.
 */
package com.dordeno.mobile.platform.iap.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class ConsumableResp extends BaseResponse {


    /**
     * Unannotated, so Gson reads it from the key "data" by its field name.
     */
    public Data data;

    public ConsumableResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(ConsumableResp.class, "<init>", "()V", currentTimeMillis);
    }


    /**
     * Named values for Data.orderLocationStates. A response missing that field reads as 0, which
     * equals UNKNOW.
     */
    public static class OrderStates {
        /**
         * 未知状态(服务端查单失败)
         */
        public static final int UNKNOW = 0;
        /**
         * 订单存在(服务端查单成功)
         */
        public static final int EXIST = 1;

        public OrderStates() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(OrderStates.class, "<init>", "()V", currentTimeMillis);
        }

    }

    /**
     * Two small codes cover request parameters. The rest are seven-digit values beginning with
     * 1006 for order verification and commodity checks.
     */
    public static class ErrCode {

        public static final int PARAM_ERROR = 1001;//参数不全

        public static final int PARAM_ERROR_2 = 1002;//入参有问题，请检查

        public static final int VERIFY_RECEIPT_FAILED = 1006023;//验证订单失败，校验GP订单失败

        public static final int GP_VERIFY_SIGN_ERROR = 1006038;//验证签名错误

        public static final int GP_GET_ACCESS_TOKEN_FAIL = 1006039;//获取accessToken失败

        public static final int GP_ORDER_ID_IS_NULL = 1006040;//获取唯一订单ID失败

        public static final int GP_ORDER_RESULT_IS_ERROR = 1006041;//GP返回结果有问题

        public static final int GP_ORDER_STATE_ERROR = 1006042;//订单状态有误

        public static final int RECEIPT_NOT_CONTAIN_ORDER = 1006043;//receipt中不包含该order信息

        public static final int COMMODITY_NOT_EXIST = 1006014;//商品不存在，请检查


        public static final int COMMODITY_NOT_EQUAL_REQUEST = 1006060;    //可调用接口与入参不达标

        public static final int COMMODITY_INFO_LINKKEY_NOT_EXIST = 1006061;    //没有映射信息

        public static final int USER_HAVE_TEMPLATE_RIGHTS = 1006062;    //用户有这个权益了

        public ErrCode() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(ErrCode.class, "<init>", "()V", currentTimeMillis);
        }

    }

    public static class Data {

        public String orderId;

        public String originalOrderId;

        public String purchaseJson;

        /**
         * A primitive int, 0 when absent, so absence and UNKNOW cannot be told apart.
         */
        public int orderLocationStates;

        /**
         * A long, read from the key "auid" and 0 when missing.
         */
        public long auid;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }
    }

}
