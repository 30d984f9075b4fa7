package app.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** The text of an asset file, read as UTF-8. */
    public static String getFileFromAssets(Context context, String fileName) {
        try (InputStream input = context.getAssets().open(fileName)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new IllegalStateException("asset " + fileName, e);
        }
    }

    /** Deletes the file at path; false when it was not there or could not be deleted. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
