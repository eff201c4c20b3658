/*
 * Holds the result of an initial check: the terms and privacy policy versions, an announcement
 * version, a promotion id and an app version code, each in its own nested holder that stays null
 * when the data omits it.
 */
package com.sysazo.net.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialCheckModel implements Serializable {

    /**
     * Filled from the JSON key userPolicy, not from this field's name.
     */
    @SerializedName("userPolicy")
    public TermsOfService termsOfService;
    public PrivacyPolicy privacyPolicy;
    public Announcement announcement;
    public Promotion promotion;
    public AppInfo appInfo;


    public class TermsOfService implements Serializable {
        private static final long serialVersionUID = 6092276717050118298L;
        public String version;
    }

    public class PrivacyPolicy implements Serializable {
        private static final long serialVersionUID = 6209413996885972637L;
        public String version;
    }

    public class Promotion implements Serializable {
        private static final long serialVersionUID = -6732272837835516891L;
        public String id;
    }

    public class Announcement implements Serializable {
        public String version;
    }

    public class AppInfo implements Serializable {
        public int versionCode;
    }

}
