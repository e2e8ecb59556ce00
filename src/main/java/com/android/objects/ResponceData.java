/*
 * Plain public fields that mirror the settings reply, with MetaValues and AdRatio nested as in the
 * reply; the ad list and ad_ratio start as empty objects rather than null.
 */
package com.android.objects;

import java.util.ArrayList;

/**
 * The daily settings reply: status, the ad switch and the meta values that the start screen
 * stores in its preferences.
 */
public class ResponceData {

    public int statuscode;
    public int disabled_ad;
    public MetaValues meta_values;

    public static class MetaValues {
        /**
         * The cross-promoted apps, each holding the package, name and image that FlipAdsAdapter
         * shows.
         */
        public ArrayList<AddData> addDatas = new ArrayList<AddData>();
        public AdRatio ad_ratio = new AdRatio();
        public int rate_us_count;
        public int flickr_img;
        public int blog_data;
        public int progress_delay;
        public int flip_ads_delay;
        public int rotate_data;
        public int show_progress;
        public int reload_ad_view;
        public String interstitial_position;
        public String direct_position;
        public String rotate_position;
        public String show_ad_after_days;
        public int update_app;
        public int current_version_code;
        public String update_url;
    }

    /**
     * The two integer ratios carried under meta_values.
     */
    public static class AdRatio {
        public int google_ad_ratio;
        public int facebook_ad_ratio;
    }
}
