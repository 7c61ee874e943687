/*
 * Sets up a temporary folder holding one GIF and one PNG, with an ImageHost serving it, for each
 * test; afterwards it stops the host, resets Glide and deletes the folder. before() keeps an
 * order: the folder exists before write(), and both files exist before the host starts, so no
 * request can miss them.
 */
package imagehost;

import android.util.Base64;

import com.bumptech.glide.Glide;
import com.landeza.para.whatsapp.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Test rule: the image host stand-in on a new folder holding a small GIF and a small PNG at the
 * first two catalog paths; Glide is torn down after each test.
 */
public class ServedImages extends ExternalResource {

    /**
     * The space reaches the host percent-encoded, as in corazon%20001.gif; ImageHost's URI.getPath
     * decodes it back to this file name.
     */
    public static final String GIF_PATH = "amor/corazon 001.gif";
    public static final String PNG_PATH = "buenos-dias/cafe 002.png";
    public static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", Base64.DEFAULT);

    public final TemporaryFolder folder = new TemporaryFolder();
    public byte[] png;
    public ImageHost host;

    @Override
    protected void before() throws Throwable {
        folder.create();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_thumbnail)) {
            png = in.readAllBytes();
        }
        write(GIF_PATH, GIF);
        write(PNG_PATH, png);
        // If http.proxyPort is unset, Integer.getInteger gives null, and unboxing it to int throws
        // NullPointerException.
        host = new ImageHost(folder.getRoot(), Integer.getInteger("http.proxyPort"));
    }

    void write(String path, byte[] bytes) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Creates the amor and buenos-dias subfolders, without which Files.write fails.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    @Override
    protected void after() {
        host.stop();
        Glide.tearDown();
        folder.delete();
    }
}
