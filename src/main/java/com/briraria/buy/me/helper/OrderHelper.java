/*
 * Groups the HTTP calls for sale orders and rent orders behind one lazily created instance. Each
 * method builds a MyHttpRequest from the caller's Context, puts orderId and any other fields into
 * UrlParams, and issues a get, post or delete on a UrlCenter endpoint. Results reach the caller
 * only through the DataRequestListener passed in. Rent cancel and delete switch endpoints on
 * isTaoCan, and both evaluate methods send their fields in the query string and again as a JSON
 * body. The helper keeps no state between calls.
 */
package com.briraria.buy.me.helper;

import android.content.Context;
import android.text.TextUtils;

import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.me.activity.AddEvaluateActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHelper {
  /**
   * Created on the first getInstance call; getInstance checks for null again inside a lock on the
   * class before constructing it.
   */
  private static OrderHelper instance;

  /**
   * The private constructor leaves getInstance as the only way to obtain the helper.
   */
  private OrderHelper() {
  }

  public static OrderHelper getInstance() {
    if (instance == null) {
      synchronized (OrderHelper.class) {
        if (instance == null) {
          instance = new OrderHelper();
        }
      }
    }
    return instance;
  }

  /**
   * 删除销售订单
   *
   * @param orderId
   * @param listener
   */
  public void deleteSaleOrder(Context context, long orderId, DataRequestListener listener) {
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    // orderId is sent as its decimal text; for example, 1024 becomes "1024".
    urlParams.put("orderId", orderId + "");
    request.post(UrlCenter.DELETE_SALE_ORDER, urlParams, listener);
  }

  /**
   * 取消销售订单
   *
   * @param listener
   */
  public void cancelSaleOrder(Context context, long orderId, DataRequestListener listener) {
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    urlParams.put("orderId", orderId + "");
    request.post(UrlCenter.CANCEL_SALE_ORDER, urlParams, listener);
  }

  /**
   * 销售订单查看退款
   *
   * @param listener
   */
  public void lookRefund(Context context, long orderId, DataRequestListener listener) {
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    urlParams.put("orderId", orderId + "");
    // Refund lookup is a GET, while delete, cancel and confirm are POSTs.
    request.get(UrlCenter.SALE_ORDER_LOOK_REFUND, urlParams, listener);
  }

  /**
   * 确认收货
   *
   * @param listener
   */
  public void confirmReceiveSaleOrder(Context context, long orderId, DataRequestListener listener) {
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    urlParams.put("orderId", orderId + "");
    request.post(UrlCenter.SALE_ORDER_CONFIRM_RECEIVE, urlParams, listener);
  }

  /**
   * 销售订单评价
   */
  public void addSaleEvaluate(Context context,
    long orderId, List<AddEvaluateActivity.Evaluate> evaluates,
    DataRequestListener dataRequestListener) {
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    urlParams.put("orderId", orderId + "");
    // Each evaluate is flattened into indexed keys, so two evaluates give evaluates[0].relationId,
    // evaluates[0].content, evaluates[1].relationId and so on. Empty or null content is replaced
    // by a fixed default text. Pics are joined with a trailing comma, so ["a","b"] gives "a,b,".
    // The pics key is left out when the list is null or empty.
    for (int i = 0; i < evaluates.size(); i++) {
      urlParams.put("evaluates[" + i + "].relationId", evaluates.get(i).getRelationId() + "");
      if (TextUtils.isEmpty(evaluates.get(i).getContent())) {
        urlParams.put("evaluates[" + i + "].content", "默认好评");
      } else {
        urlParams.put("evaluates[" + i + "].content", evaluates.get(i).getContent() + "");
      }
      if (evaluates.get(i).getPics() != null && evaluates.get(i).getPics().size() > 0) {
        StringBuilder picsStr = new StringBuilder();
        for (String picStr : evaluates.get(i).getPics()) {
          picsStr.append(picStr);
          picsStr.append(",");
        }
        urlParams.put("evaluates[" + i + "].pics", picsStr.toString());
      }
    }

    // The same keys go into the JSON body, but orderId and relationId keep their numeric types. A
    // JSONException is only printed, and the request is still sent with whatever was put before
    // it.
    JSONObject jobj = new JSONObject();
    try {
      jobj.put("orderId", orderId);
      for (int i = 0; i < evaluates.size(); i++) {
        jobj.put("evaluates[" + i + "].relationId", evaluates.get(i).getRelationId());
        if (TextUtils.isEmpty(evaluates.get(i).getContent())) {
          jobj.put("evaluates[" + i + "].content", "默认好评");
        } else {
          jobj.put("evaluates[" + i + "].content", evaluates.get(i).getContent());
        }
        if (evaluates.get(i).getPics() != null && evaluates.get(i).getPics().size() > 0) {
          StringBuilder picsStr = new StringBuilder();
          for (String picStr : evaluates.get(i).getPics()) {
            picsStr.append(picStr);
            picsStr.append(",");
          }
          jobj.put("evaluates[" + i + "].pics", picsStr.toString());
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The query parameters are appended to the endpoint URL before the POST, so the server
    // receives every field both in the URL and in the JSON body.
    String url = UrlParams.getUrlWithQueryString(UrlCenter.EVALUATE_SALE_ORDER, urlParams);
    request.post(url, jobj, dataRequestListener);
  }

  /*
   *******************
   ****** 租赁订单 ****
   *******************
   */

  /**
   * 取消租赁订单
   */
  public void cancelRentOrder(Context context, boolean isTaoCan,
    long orderId, DataRequestListener listener) {
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    urlParams.put("orderId", orderId + "");
    // Both endpoints receive the same orderId parameter; isTaoCan only selects which one is
    // called.
    if (isTaoCan) {
      request.post(UrlCenter.CANCEL_PACKAGE_ORDER, urlParams, listener);
    } else {
      request.post(UrlCenter.CANCEL_RENT_ORDER, urlParams, listener);
    }
  }

  /**
   * 删除租赁订单
   */
  public void deleteRentOrder(Context context, boolean isTaoCan,
    long orderId, DataRequestListener listener){
    // In the package branch, orderId is appended to the DEL_PACKAGE_ORDER path, so 7 gives
    // DEL_PACKAGE_ORDER + "7", sent as a DELETE with null params. The other branch POSTs orderId
    // as a parameter.
    if (isTaoCan) {
      MyHttpRequest request = new MyHttpRequest(context);
      String url = UrlCenter.DEL_PACKAGE_ORDER + orderId;
      request.delete(url, null, listener);
    } else {
      MyHttpRequest request = new MyHttpRequest(context);
      UrlParams urlParams = new UrlParams();
      urlParams.put("orderId", orderId + "");
      request.post(UrlCenter.DELETE_RENT_ORDER, urlParams, listener);
    }
  }

  /**
   * 租赁订单评价
   */

  public void addRentEvaluate(Context context,
    long orderId, AddEvaluateActivity.Evaluate evaluate,
    DataRequestListener dataRequestListener) {
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    // This uses the same dual encoding as addSaleEvaluate, but with flat keys for a single
    // evaluate. The joined pics string is added to both the body and the query inside the try,
    // after the other JSON fields.
    urlParams.put("orderId", orderId + "");
    urlParams.put("relationId", evaluate.getRelationId() + "");
    if (TextUtils.isEmpty(evaluate.getContent())) {
      urlParams.put("content", "默认好评");
    } else {
      urlParams.put("content", evaluate.getContent() + "");
    }

    //set the params in the requestBody
    JSONObject jobj = new JSONObject();
    try {
      jobj.put("orderId", orderId);
      jobj.put("relationId", evaluate.getRelationId());
      if (TextUtils.isEmpty(evaluate.getContent())) {
        jobj.put("content", "默认好评");
      } else {
        jobj.put("content", evaluate.getContent());
      }
      if (evaluate.getPics() != null && evaluate.getPics().size() > 0) {
        StringBuilder picsStr = new StringBuilder();
        for (String picStr : evaluate.getPics()) {
          picsStr.append(picStr);
          picsStr.append(",");
        }
        jobj.put("pics", picsStr.toString());
        urlParams.put("pics", picsStr.toString());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The URL is built only after the try, so pics added there are included in the query string.
    String url = UrlParams.getUrlWithQueryString(UrlCenter.EVALUATE_RENT_ORDER, urlParams);
    request.post(url, jobj, dataRequestListener);
  }


  /**
   * 租赁订单查看退款
   *
   * @param listener
   */
  public void lookRentRefund(Context context, long orderId, DataRequestListener listener) {
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    urlParams.put("orderId", orderId + "");
    request.get(UrlCenter.RENT_ORDER_LOOK_REFUND, urlParams, listener);
  }


  /**
   * 请求租赁退款详情
   */
  public void rentRefundDetail(Context context, long orderId, DataRequestListener listener) {
    // Uses a separate refund-detail endpoint with the same orderId parameter as lookRentRefund.
    MyHttpRequest request = new MyHttpRequest(context);
    UrlParams urlParams = new UrlParams();
    urlParams.put("orderId", orderId + "");
    request.get(UrlCenter.RENT_ORDER_REFUND_DETAIL, urlParams, listener);
  }
}
