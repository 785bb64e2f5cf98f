/*
 * Immutable holder for one trimmed, non-blank line read by FileUtil.getPhraseData.
 */
package com.bralerix.qianming.model;

/** 一条语录，内容形如 "语录——作者" */
public class PhraseModel {
    private String content;

    public PhraseModel(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
