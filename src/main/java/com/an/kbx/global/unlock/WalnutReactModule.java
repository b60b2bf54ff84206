/*
 * Exposes native Android actions to JavaScript through the React Native bridge, under the module
 * name returned by getName. Most bridge methods log a line and then post their work onto the UI
 * thread of the activity held by WalnutActivityManager, because the bridge calls them on its own
 * background thread. Payloads arrive as JSON strings and are parsed either before that post or
 * inside it. The callback registration methods only store the Promise they receive in a public
 * field; nothing in this class resolves or rejects those promises, and the constructor hands the
 * instance to WalnutReactManager so that other native code can reach these fields.
 */
package com.an.kbx.global.unlock;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class WalnutReactModule extends ReactContextBaseJavaModule {

    /**
     * Each Promise field holds only the promise from the latest call of its registration method,
     * replacing any earlier one.
     */
    public Promise backPressPromise;
    public Promise promoCodeBuyPromise;
    public Promise getLocalProductsPromise;
    public Promise logoutPromise;
    public Promise loginPromise;
    public Promise facePaintingPromise;
    public Promise gameIdPromise;
    /**
     * Last payload parsed by report, stored whatever its report_type is, including types that
     * dispatch nothing.
     */
    public JSONObject playerReportData;
    /**
     * Set true by every report call, even before its payload is parsed, and set back to false by
     * wd_logoutCallBack.
     */
    public boolean hasEnterGame = false;

    /**
     * Default that lasts only until the constructor replaces it with the value from
     * GameConfig.getGameId().
     */
    public String gameId = "30080";

    public WalnutReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration happens before any bridge method can run, so the manager already holds this
        // instance when JavaScript first calls in.
        WalnutReactManager.getInstance().setWalnutReactModule(this);
        gameId = GameConfig.getGameId();
        LogUtil.d("value is -----" + gameId);
    }

    /**
     * Synchronous bridge method: JavaScript receives the string directly instead of a promise, so
     * it must stay cheap and must not wait on the UI thread.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getGameId() {
        return gameId;
    }

    @ReactMethod
    public void login(Promise promise) {
        LogUtil.d("开始安卓拉起登陆");
        // The promise is stored before the login call is posted, so it is already in place however
        // quickly the login flow responds; this method never settles it.
        loginPromise = promise;
        //调用登录
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().login();
            }
        });
    }

    @ReactMethod
    public void logout() {
        // Only logs; no native sign-out is started from here.
        LogUtil.d("开始安卓请求登出");
    }

    @ReactMethod
    public void wd_logoutCallBack(Promise promise) {
        //注册安卓登出回调
        LogUtil.d("安卓注册登出回调");
        // Registering for logout also clears hasEnterGame, so it reads true again only after the
        // next report call.
        hasEnterGame = false;
        logoutPromise = promise;
    }

    @ReactMethod
    public void backPressCallBack(Promise promise) {
        //注册安卓返回键回调
        LogUtil.d("安卓返回键回调");
        backPressPromise = promise;
    }

    @ReactMethod
    public void promoCodeBuyCallBack(Promise promise) {
        //注册安卓促销码回调
        LogUtil.d("安卓促销码回调");
        promoCodeBuyPromise = promise;
    }

    @ReactMethod
    public void getLocalProductsCallBack(Promise promise) {
        //商品本地化回调
        LogUtil.d("商品本地化回调");
        getLocalProductsPromise = promise;
    }

    @ReactMethod
    public void facePaintingCallBack(Promise promise) {
        //注册拍脸图
        LogUtil.d("注册拍脸图promise");
        facePaintingPromise = promise;
    }

    /**
     * 退出游戏弹窗
     */
    @ReactMethod
    public void exitGame() {
        LogUtil.d("退出游戏弹窗");
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().showExitGameDialog();
            }
        });
    }

    /**
     * Parses the order on the bridge thread, builds an OrderInfo and hands it to the activity on
     * the UI thread. An isSalesProduct of 1 routes to go_promoCodeBuy and any other integer to
     * go_inPay. A missing or mistyped key throws JSONException before anything is posted; it is
     * only printed, and since the method returns nothing, JavaScript is not told that no payment
     * started.
     */
    @ReactMethod
    public void purchase(String order) {
        //调用支付
        LogUtil.d("安卓开始拉起支付");
        try {
            //JSON 对象
            JSONObject jsonObject = new JSONObject(order);
            //字符串的原参数打印
            LogUtil.d(order);
            final int pay_type = jsonObject.getInt("isSalesProduct");
            //传参支付类型  提示内购还是促销码
            LogUtil.d("pay_type    ++++:" + pay_type);

            // The transaction id is the current time in milliseconds written as decimal text, so a
            // clock value of 1700000000000 gives the id "1700000000000".
            String transaction_id = System.currentTimeMillis() + "";
            String currency = jsonObject.getString("currency");
            // An empty currency value falls back to USD before Currency.getInstance resolves the
            // code.
            if (currency == null || currency.equals("")) {
                currency = "USD";
            }
            // Arguments go to OrderInfo by position, so their order must match its constructor;
            // productName fills two positions, and roleLevel must be an integer in the JSON.
            final OrderInfo orderInfo = new OrderInfo(jsonObject.getDouble("productPrice"), Currency.getInstance(currency),
                    jsonObject.getString("gameName"), jsonObject.getString("serverId"), jsonObject.getString("serverName"),
                    jsonObject.getString("roleId"), jsonObject.getString("roleName"), jsonObject.getInt("roleLevel"),
                    jsonObject.getString("cpProductId"), jsonObject.getString("productName"), jsonObject.getString("productDesc"),
                    jsonObject.getString("productId"), jsonObject.getString("productName"), jsonObject.getString("orderId"),
                    transaction_id);

            WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // pay_type is read once outside the Runnable and captured as a final value, so
                    // the branch uses the type parsed at call time.
                    if (pay_type == 1) {
                        //促销码走这里
                        LogUtil.d("促销码内购订单返回到Activity");
                        WalnutActivityManager.getInstance().getActivity().go_promoCodeBuy(orderInfo);
                    } else {
                        //非促销码走这里
                        LogUtil.d("拉起支付成功");
                        WalnutActivityManager.getInstance().getActivity().go_inPay(orderInfo);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsing happens inside the UI-thread Runnable, so malformed JSON or a missing url key is
     * caught and printed there rather than on the bridge thread.
     */
    @ReactMethod
    public void openUrl(final String jsonStr) {

        LogUtil.d("jsonStr");
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    WalnutActivityManager.getInstance().getActivity().openUrl(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Same flow as openUrl; the only difference is that the url goes to go_internal_web.
     */
    @ReactMethod
    public void openLinksForSdk(final String jsonStr) {

        LogUtil.d("jsonStr");
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    WalnutActivityManager.getInstance().getActivity().go_internal_web(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Only logs; the payload is neither parsed nor forwarded.
     */
    @ReactMethod
    public void reportCustomEvent(String jsonObject) {
        LogUtil.d("安卓上报自定义数据");
    }

    /**
     * Dispatches a player event by its integer report_type: 1 role create, 2 role enter, 3 level
     * up, 5 server enter, 6 newbie guide done, 7 all daily tasks done, 8 guild joined. Type 4 and
     * any unlisted value only store the payload. A payload without report_type, or one that is not
     * valid JSON, is caught and printed after hasEnterGame has already been set.
     */
    @ReactMethod
    public void report(String jsonObject) {
        LogUtil.d("安卓上报数据 " + jsonObject);
        hasEnterGame = true;
        try {
            final JSONObject reportData = new JSONObject(jsonObject);
            // Stored before report_type is read, so playerReportData is updated even when that key
            // is missing.
            this.playerReportData = reportData;
            int report_type = reportData.getInt("report_type");
            if (report_type == 1) {
                // Each branch wraps its call in its own try because the activity methods declare
                // JSONException and Runnable.run cannot rethrow a checked exception.
                WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WalnutActivityManager.getInstance().getActivity().go_reportRoleCreate(reportData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (report_type == 2) {
                WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WalnutActivityManager.getInstance().getActivity().go_reportRoleEnter(reportData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (report_type == 3) {
                WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WalnutActivityManager.getInstance().getActivity().go_reportRoleLevelUp(reportData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (report_type == 4) {


            } else if (report_type == 5) {
                WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WalnutActivityManager.getInstance().getActivity().go_reportServerEnter(reportData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (report_type == 6) {
                //完成新手引导
                WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WalnutActivityManager.getInstance().getActivity().go_reportRoleCompleteNewbie(reportData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (report_type == 7) {
                //完成每日任务
                WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WalnutActivityManager.getInstance().getActivity().go_reportRoleCompleteAllDailyTask(reportData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if (report_type == 8) {
                //加入公会
                WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WalnutActivityManager.getInstance().getActivity().go_reportRoleJoinGameGuild(reportData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void gamSocial() {
        LogUtil.d("gam 社交");
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().go_gam_social();
            }
        });
    }

    /**
     * JavaScript looks the module up by this name, not by the class name.
     */
    @Override
    public String getName() {
        return "MainReactModule";
    }

    /**
     * The raw JSON string is passed through unparsed; the activity method parses it and declares
     * JSONException, which is caught and printed on the UI thread.
     */
    @ReactMethod
    public void getLocalProducts(final String jsonObject) {
        LogUtil.d("获取本地化显示");
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WalnutActivityManager.getInstance().getActivity().go_get_inpay_product_details_list(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    public void openCustomerService() {
        LogUtil.d("打开客服页面");
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().go_open_customer_service();
            }
        });
    }

    @ReactMethod
    public void toEvaluateForSdk() {
        //五星好评 调用方法
        LogUtil.d("五星好评");
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().go_five_star();
            }
        });

    }

    /**
     * Unlike the other handlers, it lets JSONException propagate out of the method, so malformed
     * JSON or a missing url or desc key ends the call on the bridge thread and nothing is posted.
     * Both values are extracted first so the Runnable only captures final strings.
     */
    @ReactMethod
    public void reportCdnError(String json) throws JSONException {
        LogUtil.d("上报cdn错误信息");
        JSONObject jsonObject = new JSONObject(json);
        final String url = jsonObject.getString("url");
        final String desc = jsonObject.getString("desc");
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().go_cdn_error(url, desc);
            }
        });
    }

    /**
     * Only relays the request to the activity on the UI thread; no promise reports the outcome
     * back to JavaScript.
     */
    @ReactMethod
    public void deleteUserAccount() {
        LogUtil.d("删除账号");

        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().deleteUserAccount();
            }
        });
    }


}
