/*
 * Groups string constants for share analytics in nested classes: a category, an action and one
 * label for each share target.
 */
package com.bralerix.qianming.share;

public class StateConfig {

    /**
     * 分享
     */
    public class SHARE {
        public static final String CATEGORY = "share";

        public class ACTION {
            public static final String QIANMINGTYPE = "click";

        }


        // 分享
        public class TYPE {
            /**
             * WEIXIN, PENGYOUQUANG, SINA and MORE equal labels that ShareWindow passes as
             * literals, so editing them here does not change what it reports.
             */
            public static final String PENGYOUQUANG = "朋友圈分享";
            public static final String WEIXIN = "微信分享";
            public static final String SINA = "微博分享";
            public static final String QQ = "QQ分享";
            public static final String QQZONE = "QQ空间分享";
            public static final String SMS = "短信分享";
            public static final String MORE = "更多";
            public static final String MARKET = "市场or字体管家";
            public static final String JIFENQIANG = "积分墙";
        }

    }

}
