/*
 * Adapts loopj's callbacks to an IRequest: a successful body is decoded with the chosen charset,
 * parsed by fastjson into clazz, optionally passed through DataProcess, and delivered through
 * request. Failures become entities with codes: -2 for a "Not Found" message, -1000 for an
 * IOException, and -1 otherwise. The -2 case and onNetError reach only an ANetworkResult; other
 * IRequest kinds get nothing from them.
 */
package com.lorvavo.httplibrary.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.apache.http.Header;

/**
 * 自定义回复处理方式
 */
public class ResponseHandler extends AsyncHttpResponseHandler {
    /**utf-8编码**/
	public static final String UTF = "utf-8";
	/**GBK编码*/
	public static final String GBK = "gbk";

	/**
	 * Used only to decode the body in onSuccess; the three-argument constructor sets this field
	 * without calling setCharset, while setUnicode calls both.
	 */
	private String unicode = UTF;

	private IRequest<Object> iRequest;
	private Class clazz;
	private DataProcess process;

	public interface DataProcess{
		/**
		 * Takes the parsed object and returns what request receives; it also runs on the error
		 * entities built with codes -1001 and -1000.
		 */
		Object processing(Object object);
	}

	public ResponseHandler() {
	}

	public ResponseHandler(IRequest<Object> iRequest, Class clazz) {
		this.iRequest = iRequest;
		this.clazz = clazz;
	}

	public ResponseHandler(IRequest<Object> iRequest, Class clazz, String unicode) {
		this.iRequest = iRequest;
		this.clazz = clazz;
		this.unicode = unicode;
	}

	public void setProcess(DataProcess process) {
		this.process = process;
	}

	public IRequest<Object> getiRequest() {
		return iRequest;
	}
	public ResponseHandler setiRequest(IRequest<Object> iRequest) {
		this.iRequest = iRequest;
		return this;
	}

	public Class getClazz() {
		return clazz;
	}

	public ResponseHandler setClazz(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public String getUnicode() {
		return unicode;
	}

	public ResponseHandler setUnicode(String unicode) {
		this.unicode = unicode;
		this.setCharset(unicode);
		return this;
	}

	protected Object getResult(String res, Class clazz) throws Exception {
		System.out.println("==============>");
		System.out.println(res);
		System.out.println("==============>");
		return JSON.parseObject(res, clazz);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Any exception while decoding, parsing or processing lands in catch and
		// causes a request call carrying code -1001.
		Object result;
		try {
			if(process != null)
				result = process.processing(getResult(new String(responseBody,unicode),clazz));
			else
				result = getResult(new String(responseBody,unicode),clazz);
		} catch (Exception e){
			e.printStackTrace();
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("code",-1001);
			jsonObject.put("msg","数据解析错误");
			if(process != null)
				iRequest.request(process.processing(JSON.parseObject(jsonObject.toString(), clazz)));
			else
				iRequest.request(JSON.parseObject(jsonObject.toString(), clazz));
			return;
		}
		iRequest.request(result);

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes,
			Throwable throwable) {
		// Matches the throwable's message text exactly; a null throwable skips this branch and the
		// IOException branch and lands in the last one.
		if (throwable!=null&&!TextUtils.isEmpty(throwable.getMessage()) && TextUtils.equals(throwable.getMessage(), "Not Found")) {
			NetError error = new NetError();
			error.code = "-2";
            error.msg = "Oh là là，网络连接出了问题";
			error.clazz = clazz;
			if(iRequest instanceof ANetworkResult){
				ANetworkResult rs=(ANetworkResult) iRequest;
				rs.notNetwork(error);
			}
		} else if (throwable!=null&&throwable instanceof IOException){
			// Built as JSON and parsed into clazz so the caller gets its own result type; code and
			// msg land only if clazz has matching fields.
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("code",-1000);
			jsonObject.put("msg", "Oh là là，网络连接出了问题");
			if(process != null)
				iRequest.request(process.processing(JSON.parseObject(jsonObject.toString(), clazz)));
			else
				iRequest.request(JSON.parseObject(jsonObject.toString(), clazz));
		}else {
			// This branch sends a plain BaseEntity without DataProcess, so the caller may receive
			// a type other than clazz.
			BaseEntity entity = new BaseEntity();
			entity.code = "-1";
            entity.msg = "Oh là là，网络连接出了问题";
			iRequest.request(entity);
		}
	}

	/**
	 * 没有网络
	 */
	public void onNetError() {
		if(iRequest instanceof ANetworkResult){
			ANetworkResult rs=(ANetworkResult) iRequest;
			rs.notNetwork();
		}
	}

	public void onNetError(BaseEntity entity) {
		if(iRequest instanceof ANetworkResult){
			ANetworkResult rs=(ANetworkResult) iRequest;
			rs.notNetwork(entity);
		}
	}

}
