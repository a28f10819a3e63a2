/*
 * Writes generated builder source files to disk. For each bean class, a PackageMapper picks the
 * builder package, a BeanBuilderGenerator turns the class and package into source text, and the
 * text is written under outputFolder in that package's directory path. The configuration methods
 * return this so they can be chained before write. addMapping changes whichever mapper is current,
 * so a later packageMapper call replaces the mapper that held those mappings.
 */
package biz.dravetec.b_generation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Main Bgen class.
 */
public class BeanBuilderWriter
{
    public static final File SRC_MAIN_JAVA =
        new File("src" + File.separator + "main" + File.separator + "java");

    private BeanBuilderGenerator generator = new DefaultBeanBuilderGenerator();
    private File outputFolder = SRC_MAIN_JAVA;
    private PackageMapper mapper = new PackageMapper();

    public BeanBuilderWriter generator(BeanBuilderGenerator g)
    {
        this.generator = g;
        return this;
    }

    public BeanBuilderWriter packageMapper(PackageMapper mapper)
    {
        this.mapper = mapper;
        return this;
    }

    public BeanBuilderWriter addMapping(String from, String to)
    {
        this.mapper.addMapping(from, to);
        return this;
    }

    public BeanBuilderWriter outputFolder(File f)
    {
        this.outputFolder = f;
        return this;
    }

    public void write(Class... beanClasses)
    {
        for(Class cls : beanClasses) {
            String pkg  = mapper.calcPkgFor(cls);
            // Package dots become directory separators, e.g. 'com.acme' with bean Foo gives
            // 'com/acme/FooBuilder.java' on Unix.
            String path = pkg.replace(".", File.separator);
            String src  = generator.generate(cls, pkg);
            // A blank path has no package directory, so no separator is added and the file sits
            // directly in outputFolder.
            if( ! BgenStringUtil.isBlank(path)) {
                path += File.separator;
            }
            path += cls.getSimpleName()
                  + BeanBuilderGenerator.BUILDER_SUFFIX
                  + ".java";
            File output = new File(outputFolder, path);
            writeFile(src, output);
        }
    }

    private void writeFile(String contents, File output)
    {
        File srcFolder = output.getParentFile();
        // Missing package directories are created first, and a false result from mkdirs raises
        // IllegalStateException.
        if( ! srcFolder.exists()) {
            if( ! srcFolder.mkdirs()) {
                String msg = "Unable to mkdirs for " + srcFolder;
                throw new IllegalStateException(msg);
            }
        }
        // FileWriter replaces any existing file; try-with-resources closes it, and an IOException
        // is rethrown unchecked with the target path.
        try(FileWriter fw = new FileWriter(output)) {
                fw.write(contents);
        } catch(IOException e) {
            String msg = "Unable to write " + output;
            throw new RuntimeException(msg, e);
        }

    }

}
