/*
 * Wraps the system Java compiler for tests, so a failed compile fails the test with all
 * diagnostics as its message.
 */
package biz.dravetec.b_generation;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: compiles generated sources against the test class path into dir, and returns a
 * class loader over what it wrote.
 */
public class Compiler {

    public static ClassLoader compile(File dir, File... sources) throws Exception {
        // getSystemJavaCompiler returns null on a runtime without a compiler, so tests using this
        // need a full JDK.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(diagnostics, null, null)) {
            boolean ok = javac.getTask(null, fm, diagnostics,
                    Arrays.asList("-cp", System.getProperty("java.class.path"), "-d", dir.getPath()),
                    null, fm.getJavaFileObjects(sources)).call();
            assertTrue(diagnostics.getDiagnostics().toString(), ok);
        }
        // The test loader is the parent, so compiled builders resolve bean classes from the test
        // class path and casts to those types work.
        return new URLClassLoader(new URL[]{dir.toURI().toURL()}, Compiler.class.getClassLoader());
    }
}
