/*
 * Collects named files and text fields for a multipart body; HttpStackAdapter takes its multipart
 * path for any request implementing this.
 */
package com.briteza.request;

import java.io.File;
import java.util.Map;

public interface FileUploadParams {

	public void putFile(String key, File file);
	
	public void putParam(String key, String value);
	
    public Map<String, File> getFileParams();
    
    public Map<String, String> getStringParams();
}
