package basics.application;

import basics.utl.SysUtl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** A properties file, read once when the config is created.
 */
public class Config {

    private final Properties properties=new Properties();

    /** Reads the properties file; an unreadable file leaves the set empty.
     */
    public Config(File file) {
        // try-with-resources closes the stream even when load fails. A failure is only reported,
        // so the set stays empty or holds what was read before the error.
        try (InputStream in=new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            SysUtl.terror(e, "Reading " + file.getAbsolutePath() + " failed.");
        }
    }

    /** The properties read.
     */
    public Properties getProperties() {
        // Returns the live set, not a copy. Changes by any caller are seen by every later call.
        return properties;
    }
}
