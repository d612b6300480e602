package org.cocos2dx.lua.webURL;

/**
 * A page's title bar, read from the page's extend_params JSON. Two titles are equal when their
 * urls are, so the title stack can find a page by its url.
 */
public class WebTitle {

    private String url;
    private String title;
    /**
     * Starts with a button so that getLeftButton never gives null. The right button has no default
     * and may stay null.
     */
    private LeftButton leftButton = new LeftButton();
    private RightButton rightButton;

    public WebTitle() {
    }

    public WebTitle(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LeftButton getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(LeftButton leftButton) {
        // A null argument is replaced by a fresh button, keeping the left button non-null.
        this.leftButton = leftButton == null ? new LeftButton() : leftButton;
    }

    public RightButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(RightButton rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public boolean equals(Object o) {
        // Only the url counts. Two titles whose urls are both null are equal.
        return o instanceof WebTitle && (url == null ? ((WebTitle) o).url == null : url.equals(((WebTitle) o).url));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null url hashes to 0, like any other title with a null url.
        return url == null ? 0 : url.hashCode();
    }
}
