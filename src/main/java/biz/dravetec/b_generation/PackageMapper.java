package biz.dravetec.b_generation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Allows to calculate the package name for the builder class corresponding to the
 * given original java bean.
 * <p>
 * Basic usage:
 * <pre>
 * {@code
 * PackageMapper mapper =
 *     new PackageMapper().addMapping("com.example", "com.example.builders").addMapping("org", "com.example.org");
 *
 * System.out.println(mapper.calcPkgFor(SomeBean.class));
 * }
 * </pre>
 */
public class PackageMapper {

    /**
     * A LinkedHashMap keeps insertion order, which makes the first-added matching mapping win.
     * Re-adding an existing key keeps its original position.
     */
    private Map<String, String> mapper = new LinkedHashMap<>();

    /**
     * Adds the package mapping to the current mappings. Treats both arguments as package prefixes.
     * Mappings are tried in the order they were added - first matching mapping wins.
     * @param from either prefix of the package name to be replaced, or a blank string (all packages).
     * @param to the replacement prefix.
     * @return itself.
     */
    public PackageMapper addMapping(String from, String to) {

        mapper.put(from, to);
        return this;
    }

    public String calcPkgFor(Class beanCls) {

        String origPkg = beanCls.getPackage().getName();

        for (String from: mapper.keySet()) {

            String to = mapper.get(from);
            // A blank from matches every package and ends the search, so any mappings added after
            // it are never reached. A blank to keeps the original package unchanged.
            if (BgenStringUtil.isBlank(from)) {
                if (BgenStringUtil.isBlank(to)) {
                    return origPkg;
                }
                return to + "." + origPkg;
            }
            if (origPkg.equals(from)) {
                return to;
            }
            // Appending "." stops a prefix like "org" from matching "organic". For example,
            // "org.x.y" with org→com.example.org gives "com.example.org.x.y".
            if (origPkg.startsWith(from + ".")) {
                return to + origPkg.substring(from.length());
            }
        }
        // A class whose package matches no mapping is rejected rather than being left in its
        // original package.
        throw new IllegalArgumentException("Unable to find a package mapping for " + beanCls.getName());
    }
}
