// Replacement for the xinmei font SDK's Font bean: one font and the file it is read from.
package com.xinmei365.fontsdk.bean;

public class Font {

    private int fontId;
    private String fontName;
    private String fontLocalPath;
    private boolean used;

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontLocalPath() {
        return fontLocalPath;
    }

    public void setFontLocalPath(String fontLocalPath) {
        this.fontLocalPath = fontLocalPath;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
