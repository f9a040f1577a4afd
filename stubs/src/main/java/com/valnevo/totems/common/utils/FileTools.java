// Stand-in for the maker's shared library class com.valnevo.totems.common.utils.FileTools (not published).
package com.valnevo.totems.common.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileTools {

    private FileTools() {
    }

    /** Every regular file under the directory, recursively; empty when it is absent. */
    public static List<File> getSourceAllFiles(String path) {
        List<File> result = new ArrayList<>();
        collect(new File(path), result);
        return result;
    }

    private static void collect(File file, List<File> result) {
        if (file.isFile()) {
            result.add(file);
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            collect(child, result);
        }
    }
}
