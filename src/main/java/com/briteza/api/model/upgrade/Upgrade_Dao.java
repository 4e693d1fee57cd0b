/*
 * Holds a version string, a list of updateInfo strings that starts empty, a download URL and an
 * md5Code string.
 */
package com.briteza.api.model.upgrade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Upgrade_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public String version;

    public List<String> updateInfo = new ArrayList<String>();

    public String downloadUrl;

    public String md5Code;

}
