/*
 * Gson-mapped response envelope filled from the ResultCode, ResultMessage and Data keys. Success
 * means the code is exactly the string 0.
 */
package com.ralbetec.babybus.core.network;

import com.google.gson.annotations.SerializedName;

public class ApiResult<T>{
    @SerializedName("ResultCode")
    public String resultCode;

    @SerializedName("ResultMessage")
    public String resultMessage;

    @SerializedName("Data")
    public T data;

    public String code;

    public boolean isSuccess() {
        return "0".equals(resultCode);
    }
}
