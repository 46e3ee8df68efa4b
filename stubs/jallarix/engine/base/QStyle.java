// Stand-in for the native video engine class of the same name; a template file is any readable file, exported at the size it names (streamWidth/streamHeight properties, 720x1280 by default): called members only, no native code.
package jallarix.engine.base;

import java.io.FileInputStream;
import java.util.Properties;

import jallarix.utils.QSize;

public class QStyle {
    private Properties props;

    public int create(String path, Object adapter, int flag) {
        try (FileInputStream in = new FileInputStream(path)) {
            props = new Properties();
            props.load(in);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    public int getThemeExportSize(QSize size) {
        size.mWidth = Integer.parseInt(props.getProperty("streamWidth", "720"));
        size.mHeight = Integer.parseInt(props.getProperty("streamHeight", "1280"));
        return 0;
    }

    public Object getSlideShowSceCfgInfo() {
        return null;
    }

    public int destroy() {
        props = null;
        return 0;
    }
}
