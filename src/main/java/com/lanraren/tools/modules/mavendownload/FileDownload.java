/*
 * Download request that fetches a URL into a local file through the ReqStringResFileBaseRequest
 * base and prints the file's absolute path once loading ends.
 */
package com.lanraren.tools.modules.mavendownload;

import com.lanraren.tools.libs.http.request.ReqStringResFileBaseRequest;

import java.io.File;

public class FileDownload extends ReqStringResFileBaseRequest {

	public FileDownload(String url, File file) {
		super(url, file);
	}
	
	public FileDownload(String url, File file, boolean needAppend) {
		super(url, file, needAppend);
	}

	@Override
	protected void onFileLoadEnd(File file) {
		System.out.println(file.getAbsolutePath() + "downloaded.");
	}
	

}
