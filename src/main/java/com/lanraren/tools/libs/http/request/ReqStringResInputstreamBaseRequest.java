/*
 * Base for requests whose response is handed over as an InputStream. The constructor installs a
 * stream converter, and onHttpResObject casts the converted object for the subclass's
 * onHttpBodyStream.
 */
package com.lanraren.tools.libs.http.request;

import com.lanraren.tools.libs.http.BaseRequest;
import com.lanraren.tools.libs.http.convert.ConvertHttpRes2InpustStream;

import java.io.InputStream;

abstract public class ReqStringResInputstreamBaseRequest extends BaseRequest{

	public ReqStringResInputstreamBaseRequest(String url) {
		super(url);
		
		this.setResConvert(new ConvertHttpRes2InpustStream());
	}
	
	public void setReqBodyStr(String reqStr) {
		super.setReqBodyObject(reqStr);
	}

	@Override
	protected void onHttpResObject(Object resObj) {
		this.onHttpBodyStream((InputStream) resObj);
	}
	
	protected abstract void onHttpBodyStream(InputStream st);

}
