/*
 * Declares the contract for sending a Request with a given header map and returning the finished
 * response.
 */
package com.alteto.reportsdk.http.toolbox;

import com.alteto.reportsdk.http.Request;
import com.alteto.reportsdk.http.responsebean.HodoHttpResponse;

import java.util.Map;

//对request进行处理的接口,每一个平台都要实现此接口
public interface HttpStack {
    public HodoHttpResponse goRequest(Request<?> request, Map<String,String> headers);
}
