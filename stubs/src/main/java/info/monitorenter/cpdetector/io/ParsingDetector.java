// Stand-in for the cpdetector library (info.monitorenter.cpdetector.io; the jar on Maven Central bundles an
// older antlr 2 that clashes with Hibernate's): only the members the project calls (FileUtil.getFileEncode);
// statistical detection hands on to jchardet.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a charset declared in the document itself (XML encoding="..", HTML/CSS charset=..). */
public class ParsingDetector extends AbstractCodepageDetector {

    private static final Pattern DECLARED = Pattern.compile(
            "(?:encoding|charset)\\s*=\\s*[\"']?([A-Za-z0-9._:-]+)", Pattern.CASE_INSENSITIVE);

    private final boolean verbose;

    public ParsingDetector(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        String text = new String(readHead(in, Math.min(length, 4096)), StandardCharsets.ISO_8859_1);
        Matcher m = DECLARED.matcher(text);
        if (m.find()) {
            try {
                Charset charset = Charset.forName(m.group(1));
                if (verbose) {
                    System.out.println("ParsingDetector: declared charset " + charset.name());
                }
                return charset;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /** Detectors of the same kind are equal, so registering another one with the proxy adds nothing. */
    @Override
    public boolean equals(Object other) {
        return other instanceof ParsingDetector && ((ParsingDetector) other).verbose == verbose;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(verbose);
    }
}
