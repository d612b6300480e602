package org.cocos2dx.lua.webURL;

/**
 * The right button: style 0 hidden, 1 and 3 "more" (3 with a remote image), 2 text, 4 dollar,
 * 5 share.
 */
public class RightButton {

    /**
     * Integer, so a style that is not set is null rather than 0, which means hidden.
     */
    private Integer style;
    private String text;
    private String image;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
