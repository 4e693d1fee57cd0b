package com.briteza.api.model.home_manager;

import java.io.Serializable;
import java.util.List;

/**
 * Home page banners (model=banner&action=index): the top carousel, the small banners below it and
 * the category tabs. Also cached as JSON by HomeBannerPrefs.
 */
public class BannerInfoType implements Serializable {

    /**
     * Fixed so that a serialized copy still matches after fields are added. Changing it makes
     * copies written before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * There are no defaults, so each list stays null until it is filled. Field names follow the
     * server's snake_case keys.
     */
    public List<BannerInfo> home;

    public List<BannerInfo> middle_left;

    public List<BannerInfo> middle_right;

    /**
     * The category tabs use BottomInfo (id and name), not BannerInfo.
     */
    public List<BottomInfo> category;

    public static class BannerInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String banner_id;
        public String img;

        public String getBanner_id() {
            return banner_id;
        }

        public String getImg() {
            return img;
        }
    }

    public static class BottomInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String cat_id;
        public String cat_name;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }
    }
}
