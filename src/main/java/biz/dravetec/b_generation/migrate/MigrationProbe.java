/*
 * Builds a text report from the builders a BuilderScan finds. A BeanClassReader maps each builder
 * to its bean class, and the PackageMapper gives the package each builder should live in. The
 * report first lists builders whose current package differs, then all bean classes as class
 * literals. A reader must be set before probe is called; the scan and mapper have defaults.
 */
package biz.dravetec.b_generation.migrate;

import biz.dravetec.b_generation.BgenUtil;
import biz.dravetec.b_generation.PackageMapper;

import java.util.ArrayList;
import java.util.List;

public class MigrationProbe {
    private BuilderScan scan = new BuilderScan();
    private BeanClassReader reader;
    /**
     * Default mapper registered with an empty-prefix mapping to builder.
     */
    private PackageMapper mapper = new PackageMapper().addMapping("", "builder");

    public MigrationProbe builderScan(BuilderScan scan) {
        this.scan = scan;
        return this;
    }

    public MigrationProbe beanClassReader(BeanClassReader reader) {
        this.reader = reader;
        return this;
    }

    public MigrationProbe packageMapper(PackageMapper mapper) {
        this.mapper = mapper;
        return this;
    }

    public String probe() {
        if(reader == null) {
            throw new IllegalStateException("The " + BeanClassReader.class.getSimpleName() + " has not been supplied");
        }

        List<Class> bbs = scan.scan();
        List<Class> bs = new ArrayList<>();
        List<String> pkgs = new ArrayList<>();
        // bs and pkgs are filled in the same order as bbs, so index i refers to the same builder
        // in all three lists.
        for(Class bb : bbs) {
            Class b = reader.read(bb);
            bs.add(b);
            pkgs.add(mapper.calcPkgFor(b));
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Move to pkg:\n");
        // The header length is saved so that an unchanged length afterwards means no builder needs
        // moving, and (none) is written.
        int noneSize = sb.length();
        for(int i = 0; i < bbs.size(); i++) {
            Class bb = bbs.get(i);
            String pkgCurrent = bb.getPackage().getName();
            String pkgDesired = pkgs.get(i);
            if(!pkgCurrent.equals(pkgDesired)) {
                sb.append(pkgDesired).append(" <--- ").append(bb.getSimpleName()).append("\n");
            }
        }
        if(sb.length() == noneSize) {
            sb.append("(none)\n");
        }

        sb.append("\n\nBeans: {\n");
        for(Class b : bs) {
            // Each bean is written as a class literal followed by a comma inside braces.
            sb.append(BgenUtil.className(b)).append(".class,\n");
        }
        sb.append("}");

        return sb.toString();
    }

    public interface BeanClassReader {
        Class read(Class builderClass);
    }
}
