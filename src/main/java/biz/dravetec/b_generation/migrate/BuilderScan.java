/*
 * Recursively walks a source folder for files ending in Builder.java and turns each file path into
 * a fully qualified class name. Each class is loaded with Class.forName, so it must already be on
 * the classpath. Only non-interface classes are kept, and when a target annotation is set they
 * must also carry it.
 */
package biz.dravetec.b_generation.migrate;

import biz.dravetec.b_generation.BeanBuilderWriter;

import java.io.File;
import java.io.FileFilter;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class BuilderScan {
    private File srcFolder = BeanBuilderWriter.SRC_MAIN_JAVA;
    private Class<? extends Annotation> targetAnnotationOrNull = null;

    /**
     * Directories pass so the walk can descend; files must end in Builder.java, e.g.
     * FooBuilder.java.
     */
    private static final FileFilter FILTER = f -> f.isDirectory() || f.getName().endsWith("Builder.java");

    public BuilderScan srcFolder(File srcFolder) {
        this.srcFolder = srcFolder;
        return this;
    }

    public BuilderScan targetAnnotation(Class<? extends Annotation> annotation) {
        this.targetAnnotationOrNull = annotation;
        return this;
    }

    public List<Class> scan() {
        List<Class> builders = new ArrayList<>();
        scan(srcFolder, builders);
        return builders;
    }

    private void scan(File folder, List<Class> builders) {
        // A missing folder, including a missing root srcFolder, stops the whole scan with
        // IllegalArgumentException.
        if(!folder.exists()) {
            throw new IllegalArgumentException("Cannot scan because folder does not exist: " + folder);
        }
        for(File f : folder.listFiles(FILTER)) {
            if(f.isDirectory()) {
                scan(f, builders);
            } else {
                Class cls = fileToClass(f);
                if(satisfiesAnnotation(cls)) {
                    builders.add(cls);
                }
            }
        }
    }

    private boolean satisfiesAnnotation(Class cls) {
        if(cls.isInterface()) {
            return false;
        }
        // With no target annotation, every non-interface builder is kept.
        if(targetAnnotationOrNull == null) {
            return true;
        }
        return cls.getAnnotation(targetAnnotationOrNull) != null;
    }

    private Class fileToClass(File f) {
        // `foo.java` ~> `foo`
        // then prefix with each parent folder name up to srcFolder
        String fileName = f.getName();
        // Drops the five characters of .java, e.g. FooBuilder.java gives FooBuilder.
        String className = fileName.substring(0, fileName.length() - 5);
        for(File parent = f.getParentFile(); parent != null && !parent.equals(srcFolder); parent = parent.getParentFile()) {
            className = parent.getName() + "." + className;
        }
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            // A file whose derived name cannot be loaded aborts the scan rather than being
            // skipped.
            throw new RuntimeException("Unable to convert file " + f.getPath() + " to class " + className);
        }
    }
}
