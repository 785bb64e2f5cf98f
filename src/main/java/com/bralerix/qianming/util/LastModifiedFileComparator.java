/*
 * Comparator that sorts files oldest first; a missing file has a lastModified of 0, which puts it
 * first.
 */
package com.bralerix.qianming.util;

import java.io.File;
import java.util.Comparator;

/** 按最后修改时间从早到晚 */
public class LastModifiedFileComparator implements Comparator<File> {

    @Override
    public int compare(File file1, File file2) {
        return Long.compare(file1.lastModified(), file2.lastModified());
    }
}
