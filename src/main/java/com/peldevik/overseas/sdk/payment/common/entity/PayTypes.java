/*
 * Names pay channel ids as constants, and getPayTypes collects the ones whose PermissionFlags
 * switch is nonzero.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import java.util.ArrayList;
import java.util.List;

import com.peldevik.overseas.sdk.common.config.PermissionFlags;

/**
 * 支付渠道类型
 *
 */
public class PayTypes {
    // 支付渠道
    public static final int PAY_TYPE_51 = 51;
    public static final int PAY_TYPE_56 = 56;
    public static final int PAY_TYPE_55 = 55;
    public static final int PAY_TYPE_57 = 57;

    public static final int PAY_TYPE_61 = 61;
    public static final int PAY_TYPE_105 = 105;
    public static final int PAY_TYPE_106 = 106;
    public static final int PAY_TYPE_107 = 107;
    public static final int PAY_TYPE_108 = 108;
    public static final int PAY_TYPE_109 = 109;
    public static final int PAY_TYPE_110 = 110;

    public static final int PAY_TYPE_111 = 111;
    public static final int PAY_TYPE_112 = 112;

    /**
     * 按开关标志收集可用的支付渠道
     *
     * @return 可用的支付渠道列表
     */
    public static List getPayTypes() {
        // A raw list of boxed Integers in a fixed order: 51, 105, 61, then 106 to 112. With only
        // flagBluetooth nonzero it holds seven entries, 106 through 112, and with all flags zero
        // it is empty.
        List payTypes = new ArrayList();
        if (PermissionFlags.flagLocation != 0){
            payTypes.add(51);
        }
        if (PermissionFlags.flagCamera != 0){
            payTypes.add(105);
        }
        if (PermissionFlags.flagContacts != 0){
            payTypes.add(61);
        }
        // This one flag turns on seven channels at once.
        if (PermissionFlags.flagBluetooth != 0){
            payTypes.add(106);
            payTypes.add(107);
            payTypes.add(108);
            payTypes.add(109);
            payTypes.add(110);
            payTypes.add(111);
            payTypes.add(112);
        }
        return payTypes;
    }
}
