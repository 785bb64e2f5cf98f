/*
 * Font list entry built in two ways. FileUtil.getConfigData sets showName, fontName and
 * fontLiteration (an empty string when absent) and leaves sd false. FontsUtil.getLocalFont sets sd
 * true, fontName to the file name, showName to that name without its four-character extension, and
 * fontPath to the absolute path.
 */
package com.bralerix.qianming.model;

/**
 * 字体列表的一项：服务器字体（fontLiteration 为字体标签）或 SD 卡上的字体文件（sd 为 true，fontPath 为其路径）
 */
public class FontModel {
    private String showName;
    private String fontName;
    private String fontLiteration;
    private boolean sd;
    private String fontPath;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontLiteration() {
        return fontLiteration;
    }

    public void setFontLiteration(String fontLiteration) {
        this.fontLiteration = fontLiteration;
    }

    public boolean isSd() {
        return sd;
    }

    public void setSd(boolean sd) {
        this.sd = sd;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }
}
