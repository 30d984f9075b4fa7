/*
 * Turns a JSON response string into a RequestCloudProductsResponse. After fillBaseFields copies
 * the common fields, each object in product_list becomes a CloudStorageProductBean appended to
 * mStorageProducts in array order. A missing product_list returns the response with only the
 * common fields.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.CloudStorageProductBean;
import com.prinero.auvilink.bean.RequestCloudProductsResponse;

public class CloudProductsParser extends BaseResponseParser<RequestCloudProductsResponse>
{
    @Override
    public RequestCloudProductsResponse parse(Context context, String resultStr) {

        RequestCloudProductsResponse responseData = new RequestCloudProductsResponse();

        // Parsing the whole string happens outside the try, so malformed JSON throws to the
        // caller.
        JSONObject jsonObject = JSON.parseObject(resultStr);
        fillBaseFields(jsonObject, responseData, context);
        JSONArray arrayProduct = jsonObject.getJSONArray("product_list");
        if(arrayProduct  == null)
            return responseData;

        try {

            // An exception on any product, such as a non-numeric price, is ignored and ends the
            // loop; products added before it stay in the list.
            if(arrayProduct != null && arrayProduct.size() > 0)
            {
                for (int i=0;i< arrayProduct.size();i++)
                {
                    CloudStorageProductBean productBean= new CloudStorageProductBean();
                    JSONObject product = arrayProduct.getJSONObject(i);
                    // Each getter yields null when its key is missing, so the bean may hold null
                    // fields.
                    Float price = product.getFloat("price");
                    productBean.setPrice(price);

                    String detail = product.getString("detail");
                    productBean.setDetail(detail);

                    String name = product.getString("name");
                    productBean.setName(name);

                    Integer productId = product.getInteger("product_id");
                    productBean.setProductId(productId);

                    Integer saveDay = product.getInteger("save_day");
                    productBean.setSave_day(saveDay);

                    Integer validMonth = product.getInteger("valid_month");
                    productBean.setValid_month(validMonth);

                    Integer currency = product.getInteger("currency");
                    productBean.setCurrency(currency);

                    responseData.mStorageProducts.add(productBean);
                }
            }
        }
        catch (Exception e)
        {

        }
        return responseData;

    }

}
