// Stand-in for the cpdetector library (info.monitorenter.cpdetector.io; the jar on Maven Central bundles an
// older antlr 2 that clashes with Hibernate's): only the members the project calls (FileUtil.getFileEncode);
// statistical detection hands on to jchardet.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;

/** Asks the registered detectors in order; the first answer wins, null when none can tell. */
public final class CodepageDetectorProxy extends AbstractCodepageDetector {

    private static final CodepageDetectorProxy INSTANCE = new CodepageDetectorProxy();

    private final Set<ICodepageDetector> detectors = new LinkedHashSet<>();

    private CodepageDetectorProxy() {
    }

    public static CodepageDetectorProxy getInstance() {
        return INSTANCE;
    }

    public synchronized boolean add(ICodepageDetector detector) {
        return detectors.add(detector);
    }

    /** Detects the charset of the document at the URL from its leading bytes. */
    public Charset detectCodepage(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return detectCodepage(in, MAX_BYTES);
        }
    }

    @Override
    public synchronized Charset detectCodepage(InputStream in, int length) throws IOException {
        byte[] head = readHead(in, length);
        for (ICodepageDetector detector : detectors) {
            Charset charset = detector.detectCodepage(new java.io.ByteArrayInputStream(head), head.length);
            if (charset != null) {
                return charset;
            }
        }
        return null;
    }
}
