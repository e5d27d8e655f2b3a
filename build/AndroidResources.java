/*
 * Turns the AARs under target/aars into class files and resource folders, then runs aapt once and
 * copies one generated R.java to R2. main walks every AAR in aars/all and checks its file name
 * against aars/main to pick the class output. unpack extracts each AAR's resources to its own
 * folder and sends its nested jars through unjar and copy. The res folders and manifest packages
 * of main AARs feed the aapt command line. A stamp file in each per-AAR folder lets a rerun skip
 * AARs that have not changed.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The project's build helper, run by Maven in generate-sources.
 * Maven puts no AAR on a class path, so this unpacks each AAR that maven-dependency-plugin copied
 * to target/aars: its classes.jar and libs/*.jar go to target/classes (test-only AARs to
 * target/test-classes), its res to target/aar-res. Then Debian's aapt builds the R classes for the
 * app's packages and each AAR's package, and target/resources.ap_ for Robolectric.
 */
public class AndroidResources {

    /** R packages the app's code imports, besides the manifest's own. */
    static final String[] APP_PACKAGES = {
            "com.lorvavo.commonui", "com.lorvavo.componentlibrary", "com.lorvavo.baseuilibrary",
            "com.lorvavo.baseutilslibrary", "com.lorvavo.basereslibrary", "com.netease.nim.uikit",
            "com.dl7.player", "org.wordpress.android.editor"};

    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory and is not checked, so running without an argument
        // throws ArrayIndexOutOfBoundsException.
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path aarRes = target.resolve("aar-res");
        List<Path> mainAars = list(target.resolve("aars/main"));
        // Whether an AAR is main is decided by file name alone: an AAR in aars/all whose name also
        // appears in aars/main goes to classes, and any other goes to test-classes.
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet sorts and deduplicates the packages, so the --extra-packages value is the same
        // on every run, and a package named by both an AAR and APP_PACKAGES appears once.
        Set<String> packages = new TreeSet<>();
        for (Path aar : list(target.resolve("aars/all"))) {
            String name = aar.getFileName().toString();
            boolean main = mainNames.contains(name);
            // Only a trailing ".aar" is stripped, so "foo-1.0.aar" unpacks to aar-res/foo-1.0.
            Path out = aarRes.resolve(name.replaceAll("\\.aar$", ""));
            unpack(aar, out, target.resolve(main ? "classes" : "test-classes"));
            // A main AAR adds an -S folder and its package only if its res holds at least one
            // regular file; an AAR with no res or an empty res adds neither.
            if (main && Files.isDirectory(out.resolve("res")) && hasFiles(out.resolve("res"))) {
                resDirs.add(out.resolve("res"));
                // manifestPackage throws when the manifest has no package attribute, which stops
                // the build.
                packages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
            }
        }
        for (String p : APP_PACKAGES) {
            packages.add(p);
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m with -J writes R.java sources into gen, and -F writes the packaged resources. The
        // app's own src/main/res is the first -S, so under aapt's left-to-right rule its resources
        // win over the AARs' resources. --auto-add-overlay accepts resources that appear only in a
        // later folder.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // The assets folder is optional and is passed only when it exists.
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.add("--extra-packages");
        // Joined with colons, for example "com.a:com.b". aapt writes an R class with the same ids
        // into each of these packages.
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits; any
        // nonzero exit stops the build.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // ButterKnife's library R2: the same ids, used only in @BindView annotations.
        Path r = gen.resolve("com/lorvavo/commonui/R.java");
        // This file exists only because com.lorvavo.commonui is in APP_PACKAGES. The replace
        // renames only the top-level class declaration, so nested classes such as id keep their
        // names inside R2.
        String r2 = new String(Files.readAllBytes(r), StandardCharsets.UTF_8)
                .replace("public final class R {", "public final class R2 {");
        Files.write(r.resolveSibling("R2.java"), r2.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns an empty list for a missing folder, so a project without test AARs still builds. The
     * sort fixes the order, and because copy replaces existing files, a later AAR's class
     * overwrites an earlier one with the same path.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Walks the whole tree and stops at the first regular file it finds.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." found anywhere in the manifest text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }

    /** Unzips the AAR into out (once), and the classes of its jars into classes. */
    static void unpack(Path aar, Path out, Path classes) throws IOException {
        Path stamp = out.resolve(".unpacked");
        // Skips the AAR when the stamp is as new as the AAR or newer, and the class output folder
        // exists. Deleting that folder forces extraction again.
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
                && Files.exists(classes)) {
            return;
        }
        // Entries are read in sequence, so nested jars are extracted straight from this stream
        // with no temporary files.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) {
                    continue;
                }
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(zip, classes);
                } else {
                    copy(zip, out.resolve(n));
                }
            }
        }
        // Needed because an AAR holding only jars would leave out uncreated, and the stamp could
        // not be written.
        Files.createDirectories(out);
        Files.write(stamp, new byte[0]);
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        // Not closed, because closing a ZipInputStream closes the stream it wraps, which is the
        // outer AAR stream still being read.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips META-INF entries and every module-info.class, so only class and resource files
            // reach the shared output folder.
            if (!e.isDirectory() && !n.startsWith("META-INF/") && !n.endsWith("module-info.class")) {
                copy(jar, classes.resolve(n));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // Reads until the end of the current zip entry. REPLACE_EXISTING lets a later jar or AAR
        // overwrite the same path.
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
