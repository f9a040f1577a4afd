// Stand-in for the cpdetector library (info.monitorenter.cpdetector.io; the jar on Maven Central bundles an
// older antlr 2 that clashes with Hibernate's): only the members the project calls (FileUtil.getFileEncode);
// statistical detection hands on to jchardet.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsPSMDetector;

/** Statistical detection through Mozilla's jchardet. Pure ASCII is left to ASCIIDetector. */
public final class JChardetFacade extends AbstractCodepageDetector {

    private static final JChardetFacade INSTANCE = new JChardetFacade();

    private JChardetFacade() {
    }

    public static JChardetFacade getInstance() {
        return INSTANCE;
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        byte[] data = readHead(in, length);
        nsDetector detector = new nsDetector(nsPSMDetector.ALL);
        final String[] found = new String[1];
        detector.Init(charset -> found[0] = charset);
        boolean ascii = detector.isAscii(data, data.length);
        if (!ascii) {
            detector.DoIt(data, data.length, false);
        }
        detector.DataEnd();
        if (ascii) {
            return null;
        }
        String name = found[0];
        if (name == null) {
            String[] probable = detector.getProbableCharsets();
            if (probable != null && probable.length > 0 && !"nomatch".equals(probable[0])) {
                name = probable[0];
            }
        }
        if (name == null) {
            return null;
        }
        try {
            return Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
