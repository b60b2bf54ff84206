package com.an.kbx.global.unlock;

import com.welnemex.sdk.frame.info.OrderInfo;

import java.util.Currency;

/**
 * 支付相关信息
 *
 */

public class PayInfo {

    /**
     * Sample orders built once when the class first loads. The fields are public and non-final, so
     * any caller may replace them. Currency.getInstance throws for a code it does not know, which
     * would fail the class initialisation.
     */
    public static OrderInfo mOrderInfoInApp1 = new OrderInfo (
            0.99,       //设置价格
            Currency.getInstance("USD"),//设置币种
            "VariableSDK",//设置商品名称
            "1",//设置商品的描述(无具体要求)
            "S1-Test",//设置服务器名称
            "3333",//设置区服
            "我是中国人",//设置游戏角色
            1,//设置角色等级
            "001",//设置游戏商品ID
            "inapp1", //设置商品类型
            "inapp 1 ~", //设置商品描述
            "inapp_1",//设置商品的SKU
            "inapp 1",//设置该商品的显示名称
            "",//设置开发者扩展参数
            "ext_inapp_1"//设置开发者自定义的唯一订单号
    );

    public static OrderInfo mOrderInfoInApp2 = new OrderInfo (
            0.99,       //设置价格
            Currency.getInstance("USD"),//设置币种
            "VariableSDK",//设置商品名称
            "1",//设置商品的描述(无具体要求)
            "S1-Test",//设置服务器名称
            "3333",//设置区服
            "我是中国人",//设置游戏角色
            2,//设置角色等级
            "002",//设置游戏商品ID
            "inapp1", //设置商品类型
            "inapp 2 ~", //设置商品描述
            "inapp_1",//设置商品的SKU
            "inapp 2",//设置该商品的显示名称
            "",//设置开发者扩展参数
            "ext_inapp_1"//设置开发者自定义的唯一订单号
    );

    /**
     * Subscription samples differ from the in-app ones in item ID, type, SKU and order number.
     * Every sample is priced 0.99 USD, and the role level, 1 to 5, differs per sample.
     */
    public static OrderInfo mOrderInfoSubs1 = new OrderInfo (
            0.99,       //设置价格
            Currency.getInstance("USD"),//设置币种
            "VariableSDK",//设置商品名称
            "1",//设置商品的描述(无具体要求)
            "S1-Test",//设置服务器名称
            "3333",//设置区服
            "我是中国人",//设置游戏角色
            3,//设置角色等级
            "101",//设置游戏商品ID
            "sub1", //设置商品类型
            "sub 1 ~", //设置商品描述
            "sub_3",//设置商品的SKU
            "sub 1",//设置该商品的显示名称
            "",//设置开发者扩展参数
            "ext_sub_1"//设置开发者自定义的唯一订单号
    );

    public static OrderInfo mOrderInfoSubs2 = new OrderInfo (
            0.99,       //设置价格
            Currency.getInstance("USD"),//设置币种
            "VariableSDK",//设置商品名称
            "1",//设置商品的描述(无具体要求)
            "S1-Test",//设置服务器名称
            "3333",//设置区服
            "我是中国人",//设置游戏角色
            4,//设置角色等级
            "102",//设置游戏商品ID
            "sub2", //设置商品类型
            "sub 2 ~", //设置商品描述
            "sub_2",//设置商品的SKU
            "sub 2",//设置该商品的显示名称
            "",//设置开发者扩展参数
            "ext_sub_2"//设置开发者自定义的唯一订单号
    );

    public static OrderInfo mOrderInfoSubs3 = new OrderInfo (
            0.99,       //设置价格
            Currency.getInstance("USD"),//设置币种
            "VariableSDK",//设置商品名称
            "1",//设置商品的描述(无具体要求)
            "S1-Test",//设置服务器名称
            "3333",//设置区服
            "我是中国人",//设置游戏角色
            5,//设置角色等级
            "103",//设置游戏商品ID
            "sub3", //设置商品类型
            "sub 3 ~", //设置商品描述
            "sub_3",//设置商品的SKU
            "sub 3",//设置该商品的显示名称
            "",//设置开发者扩展参数
            "ext_sub_3"//设置开发者自定义的唯一订单号
    );

}
