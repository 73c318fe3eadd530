package com.sdk.inner.base;

/**
 * What the game shares: a link, its image and a text.
 */
public class SDKShareParams {
    private String url;
    private String imgUrl;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
