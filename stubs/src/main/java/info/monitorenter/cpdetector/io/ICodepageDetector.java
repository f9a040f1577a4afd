// Stand-in for the cpdetector library (info.monitorenter.cpdetector.io; the jar on Maven Central bundles an
// older antlr 2 that clashes with Hibernate's): only the members the project calls (FileUtil.getFileEncode);
// statistical detection hands on to jchardet.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** A detector answers the charset of a document, or null when it cannot tell. */
public interface ICodepageDetector {

    Charset detectCodepage(InputStream in, int length) throws IOException;
}
