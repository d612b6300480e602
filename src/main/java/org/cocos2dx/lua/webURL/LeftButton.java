package org.cocos2dx.lua.webURL;

/**
 * The back and close buttons. Style -1 follows the history; 0 to 3: bit 0 back, bit 1 close.
 */
public class LeftButton {

    /**
     * Integer, so a missing style stays null; the boolean flags default to false.
     */
    private Integer style;
    private boolean showBack;
    private boolean showClose;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }
}
