/*
 * Holds one banner's id, image variants img, s_img and b_img, link URL and alt text, all as public
 * Strings.
 */
package com.briteza.api.model.upgrade;

import java.io.Serializable;

public class BootStrap_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public String banner_id;

    public String img;

    public String s_img;

    public String b_img;

    public String link_url;

    public String alt_desc;

}
