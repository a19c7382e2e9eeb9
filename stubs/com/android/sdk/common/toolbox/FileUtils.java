// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FileUtils {
    public static String buildFileName(String key, String ext) {
        return FileNameUtils.buildFileName(key, ext);
    }

    /** Creates the parent folders and the (empty) file if they are missing. */
    public static void prepareFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        if (!file.exists()) file.createNewFile();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile(String dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
            return null;
        }
    }

    public static boolean writeFile(String dir, String name, String content) {
        try {
            File file = new File(dir, name);
            prepareFile(file.getPath());
            Files.write(file.toPath(), String.valueOf(content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
            return false;
        }
    }

    public static List<String> readLines(String path, String charset) throws IOException {
        return Files.readAllLines(new File(path).toPath(), Charset.forName(charset));
    }
}
