/*
 * Lists help entries, each pairing a title string resource with the web page type it opens;
 * OPINION and ABOUT_APP carry no page type.
 */
package com.sysazo.local.alkoo.simple.ui.help.topic;

import com.sysazo.local.alkoo.simple.R;

import app.webpage.PageUrlBuilder.PageType;

public enum HelpTopic {
    FAQ(R.string.help_faq, PageType.FAQ),
    OPINION(R.string.help_opinion, null),
    TERMS(R.string.help_terms, PageType.TERMS),
    DATA_LICENSE(R.string.help_data_license, PageType.DATA_LICENSE),
    PERSONAL(R.string.help_personal, PageType.PERSONAL),
    TRADE(R.string.help_trade, PageType.TRADE),
    TRADEMARK(R.string.help_trademark, PageType.TRADEMARK),
    ABOUT_APP(R.string.help_about_app, null);

    private int titleResId;
    /**
     * Null for OPINION and ABOUT_APP, so any caller of getDocument must handle null.
     */
    private PageType document;

    HelpTopic(int titleResId, PageType document) {
        this.titleResId = titleResId;
        this.document = document;
    }

    public PageType getDocument() {
        return document;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
