/*
 * Saves an HTTP response body to a file. The parent class passes the body in as a stream, and
 * onHttpBodyStream copies it to destFile in 1024-byte chunks. It then reports through the abstract
 * onFileLoadEnd, which gets destFile on success and null on a non-2xx status or a write error.
 */
package com.lanraren.tools.libs.http.request;

import com.lanraren.tools.libs.http.httpcore.EHttpMethod;
import com.lanraren.tools.libs.http.utils.HttpLog;
import com.lanraren.tools.libs.http.utils.HttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ReqStringResFileBaseRequest extends ReqStringResInputstreamBaseRequest {
	private static final String TAG = "ReqStringResFileBaseRequest";
	
	private final static int BUFF_LEN = 1024;
	
	private File destFile;
	private boolean needAppend;
	
	/**
	 * Overwrites destFile on each download; the settings below make a GET request that follows
	 * redirects.
	 */
	public ReqStringResFileBaseRequest(String url, File destFile) {
		super(url);
		this.destFile = destFile;
		this.needAppend = false;
		this.getHttpConfig().setAutoRedirect(true);
		this.getHttpConfig().setConnectTimeout(20000);
		this.getHttpConfig().setMethod(EHttpMethod.GET);
		this.getHttpConfig().setNeedAuthServer(false);
	}

	public ReqStringResFileBaseRequest(String url, File destFile, boolean needAppend) {
		super(url);
		this.destFile = destFile;
		this.needAppend = needAppend;
		this.getHttpConfig().setAutoRedirect(true);
		this.getHttpConfig().setConnectTimeout(20000);
		this.getHttpConfig().setMethod(EHttpMethod.GET);
		this.getHttpConfig().setNeedAuthServer(false);	
	}

	
	@Override
	protected void onHttpBodyStream(InputStream st) {
		int httpStatus = this.getHttpStatus();

		// Only a 2xx status writes the file; a 404, for example, goes straight to
		// onFileLoadEnd(null).
		if(httpStatus>=200 && httpStatus<300 ){
			File parentFile = destFile.getParentFile();
			
			if(parentFile != null && (!parentFile.exists() || !parentFile.isDirectory()) ){
				parentFile.mkdirs();
			}
			
			FileOutputStream fo = null;
			try {
				// With needAppend true the bytes go after any existing content; otherwise the file
				// is truncated first.
				fo = new FileOutputStream(destFile ,needAppend);
				
				byte[] buff = new byte[BUFF_LEN];
				int readLen;
				
				for(;;){
					readLen = st.read(buff);
					if( readLen<0 ){
						fo.flush();
						HttpUtils.close(fo);
						// Returning here keeps the final onFileLoadEnd(null) from also running
						// after a success.
						this.onFileLoadEnd(destFile);
						return;
					}
					
					fo.write(buff, 0, readLen);
				}
				
			} catch (FileNotFoundException e) {
				// The FileOutputStream constructor throws this, so fo is still null and there is
				// nothing to close.
				HttpLog.log(HttpLog.ELogType.E, TAG, (e==null)?"null":e.getMessage())  ;
			} catch (IOException e) {
				HttpLog.log(HttpLog.ELogType.E, TAG, (e==null)?"null":e.getMessage())  ;
				HttpUtils.close(fo);
			}
			
		}
		
		onFileLoadEnd(null);
	}

	
	/**
	 * 如果成功  文件句柄在参数里，null 则代表失败
	 * @param f
	 */
	protected abstract void onFileLoadEnd(File f);

}
