/*
 * Base for requests whose response is read as text. The constructor installs a stream converter
 * followed by a stream-to-string converter, and onHttpResObject casts the final object to String
 * for onHttpBodyStr.
 */
package com.lanraren.tools.libs.http.request;

import com.lanraren.tools.libs.http.BaseRequest;
import com.lanraren.tools.libs.http.convert.ConvertHttpRes2InpustStream;
import com.lanraren.tools.libs.http.convert.ConvertInputstream2String;

abstract public class ReqStringResStringBaseRequest extends BaseRequest{

	public ReqStringResStringBaseRequest(String url) {
		super(url);
		
		this.setResConvert(new ConvertHttpRes2InpustStream(),new ConvertInputstream2String());
	}
	
	public void setReqBodyStr(String reqStr) {
		super.setReqBodyObject(reqStr);
	}

	@Override
	protected void onHttpResObject(Object resObj) {
		this.onHttpBodyStr((String) resObj);
	}
	
	protected abstract void onHttpBodyStr(String str);

}
