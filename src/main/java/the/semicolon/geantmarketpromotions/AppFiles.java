package the.semicolon.geantmarketpromotions;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * The app-private text files that the screens hand on to each other (stores.txt, url.txt, ...),
 * read and written as the other screens do with openFileInput and openFileOutput.
 */
final class AppFiles {
    static final int READ_BLOCK_SIZE = 20000;

    private AppFiles() {
    }

    static String read(Context context, String name) throws IOException {
        // Both read and write use the platform default charset. A missing file throws
        // FileNotFoundException. try-with-resources closes the file on success and on error.
        try (InputStreamReader reader = new InputStreamReader(context.openFileInput(name))) {
            char[] buffer = new char[READ_BLOCK_SIZE];
            StringBuilder text = new StringBuilder();
            int charRead;
            // read returns -1 at the end, so an empty file gives "".
            while ((charRead = reader.read(buffer)) > 0) {
                text.append(buffer, 0, charRead);
            }
            return text.toString();
        }
    }

    static void write(Context context, String name, String text) throws IOException {
        // MODE_PRIVATE replaces the whole file rather than appending to it.
        try (OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            writer.write(text);
        }
    }
}
