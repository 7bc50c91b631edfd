/*
 * Unpacks every AAR in target/aars/test and treats those whose file names also appear in
 * target/aars/main as the app's own. Jars go to classes or test-classes, and only main AARs
 * contribute their manifest package and their res below API 30. Each main AAR's res is rewritten
 * into target/aar-res/<aar>/res and becomes one more -S of a single aapt command, which runs after
 * the loop. The collected packages become --extra-packages, so aapt writes an R class for each
 * library into generated-sources/r.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step that Maven cannot do: unpacks the AARs copied to target/aars, puts their jars' classes
 * on the class paths (test-only AARs into test-classes), rewrites the libraries' res for Debian's
 * aapt and runs aapt, which writes the resource apk and the libraries' R classes. The app's own R
 * is R.java in the sources, so aapt's copy of it is deleted.
 */
public class AarPrep {
    /**
     * For res/values-v31 the folder name yields group 1 = 31. "-v" must be followed by digits and
     * then "-" or the end, so values-vi does not match.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");
    /**
     * Group 1 is the macro's name and group 2 its text; the trailing whitespace is part of the
     * match, so removing a definition also removes the whitespace after it.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Set<String> mainAars = new LinkedHashSet<>();
        try (Stream<Path> s = Files.list(target.resolve("aars/main"))) {
            s.forEach(p -> mainAars.add(p.getFileName().toString()));
        }
        Set<String> packages = new LinkedHashSet<>();
        // The app's res is the first -S, and aapt gives the leftmost -S precedence, so the app's
        // resources win over the libraries' resources added after it.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", base.resolve("src/main/res").toString()));
        List<Path> aars;
        // Only aars/test is walked, so a main AAR must be there too. Sorting fixes the order of
        // the -S arguments and of class overwrites, which Files.list leaves open.
        try (Stream<Path> s = Files.list(target.resolve("aars/test"))) {
            aars = s.sorted().toList();
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            boolean isMain = mainAars.contains(name);
            Path classes = target.resolve(isMain ? "classes" : "test-classes");
            Map<String, String> res = new LinkedHashMap<>();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String path = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // When several jars hold the same entry, the copy unpacked last is the one
                    // that stays.
                    if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                        unjar(zip.getInputStream(entry), classes);
                    } else if (isMain && path.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(read(zip.getInputStream(entry)));
                        if (m.find()) {
                            packages.add(m.group(1));
                        }
                    } else if (isMain && path.startsWith("res/") && !isNewerThanApi29(path)) {
                        res.put(path, read(zip.getInputStream(entry)));
                    }
                }
            }
            // AARs without kept res, including all test-only ones, add no -S.
            if (!res.isEmpty()) {
                Path dir = target.resolve("aar-res").resolve(name);
                writeRewritten(res, dir);
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
        }
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        command.addAll(List.of("--extra-packages", String.join(":", packages), "-J", rDir.toString(),
                "-F", target.resolve("app.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Files.deleteIfExists(rDir.resolve("com/dalvotia/bppt/R.java"));
    }

    static boolean isNewerThanApi29(String path) {
        // res/values-v31/x.xml gives values-v31, whose 31 is at least 30, so it is skipped;
        // drawable-v21 and plain values folders are kept.
        Matcher m = VERSION.matcher(path.split("/")[1]);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    /** The rewrites that let aapt v1 with the API 29 framework read newer library resources. */
    static void writeRewritten(Map<String, String> res, Path dir) throws IOException {
        // Macros from every file of the AAR are gathered first, so a @macro/ reference resolves
        // even when the macro is defined in another file. A name defined twice keeps its last
        // text.
        Map<String, String> macros = new LinkedHashMap<>();
        for (String text : res.values()) {
            Matcher m = MACRO.matcher(text);
            while (m.find()) {
                macros.put(m.group(1), m.group(2));
            }
        }
        for (Map.Entry<String, String> file : res.entrySet()) {
            String path = file.getKey();
            Path out = dir.resolve(path);
            Files.createDirectories(out.getParent());
            String text = file.getValue();
            if (!path.endsWith(".xml")) {
                // ISO-8859-1 maps each byte to one char and back, so images and other binary files
                // are written with exactly the bytes read() took in.
                Files.writeString(out, text, StandardCharsets.ISO_8859_1);
                continue;
            }
            // For example, with <macro name="foo">@color/bar</macro> in any file of the AAR,
            // @macro/foo becomes @color/bar.
            text = MACRO.matcher(text).replaceAll("");
            for (Map.Entry<String, String> macro : macros.entrySet()) {
                text = text.replace("@macro/" + macro.getKey(), macro.getValue());
            }
            // <id> becomes <item type="id">, and a dimen whose value ends in % becomes an item of
            // type dimen. Declarations of android: attrs lose their format in either attribute
            // order. android:lStar is renamed to a local android_lStar float attr where it is
            // declared and dropped where it is used.
            text = text.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replace("</id>", "</item>")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                    .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                    .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "")
                    .replaceAll("android:lStar=\"[^\"]*\"", "");
            // In layouts and other non-values files, @id/x becomes @+id/x, which lets aapt create
            // the id when no values file declares it.
            if (!path.startsWith("res/values")) {
                text = text.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(out, text, StandardCharsets.ISO_8859_1);
        }
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
    }

    static void unjar(InputStream jar, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside into, such as names containing ../,
                // are skipped, and so are META-INF entries.
                if (e.isDirectory() || !out.startsWith(into) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Copies only the current entry, up to its end.
                Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
