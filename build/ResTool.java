/*
 * Builds the plug-in's resource package with aapt and moves every resource id in it, and in the
 * generated R sources, from package byte 0x7f to 0x55. main unpacks the AARs first. It then stops
 * if resources.ap_ is newer than every input. Otherwise it writes public.xml and committed_ids.xml
 * from the committed R, runs aapt into target/aapt-tmp, rewrites the binary chunks of the packaged
 * file and the id literals of the Java output, and only then moves the results into place. The
 * binary rewrite is a recursive walk over chunk headers (rewriteChunk, children, rewriteType,
 * value), and move is the one id-mapping rule shared by the table, the compiled XML and the Java
 * text.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Packages the plug-in's resources with Debian's aapt so that they keep the ids of the committed R (package 0x55).
 * Usage: java build/ResTool.java BASEDIR AAR_DIR FRAMEWORK_RES_APK TARGET_DIR CLASSES_DIR
 * 0. unpacks each AAR in AAR_DIR: its classes.jar into CLASSES_DIR (Maven puts no AAR on a class path), its res/,
 *    R.txt and manifest into AAR_DIR/NAME/;
 * 1. pins every resource written under src/main/res that the committed R names to its committed id (public.xml),
 *    and declares every id of the committed R;
 * 2. runs aapt over src/main/res, src/main/assets and the libraries' res/ folders; the R classes go to
 *    generated-sources/aapt (com.jd.android.sdk.partnerlib and each library package);
 * 3. moves the packaged table, the compiled XML and the generated R classes from package 0x7f to 0x55, and gives
 *    the table a library chunk that maps 0x55 to the package itself, so that references inside it resolve.
 * Nothing is redone while the outputs are newer than the inputs.
 */
public class ResTool {
    /**
     * FROM is the package byte aapt builds with and TO the byte the results carry; both are
     * compared and placed in the top 8 bits of a 32-bit id.
     */
    static final int FROM = 0x7f, TO = 0x55;
    /**
     * writePublic reads this R as the source of the committed ids, and main counts it among the
     * inputs of the up-to-date check.
     */
    static final String R_FILE = "src/main/java/com/jd/campus/user_plugin/R.java";
    /**
     * Resolved as folder names under AAR_DIR, which unpackAars derives from the AAR file names
     * without ".aar". Each one that has a res/ folder is passed to aapt as a further -S, in this
     * order.
     */
    static final String[] LIB_RES = {"com.android.support.appcompat-v7", "com.android.support.design",
            "com.android.support.recyclerview-v7", "com.android.support.cardview-v7", "com.android.support.support-compat",
            "com.android.support.support-core-ui", "com.android.support.coordinatorlayout", "com.airbnb.android.lottie", "com.geyifeng.immersionbar.immersionbar"};

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), aars = Path.of(args[1]), target = Path.of(args[3]);
        String frameworkRes = args[2];
        // Runs before the up-to-date check, so changed AARs are unpacked even when the resources
        // are not rebuilt; unpackAars keeps its own per-AAR stamps.
        unpackAars(aars, Path.of(args[4]));
        Path gen = target.resolve("res-gen"), java = target.resolve("generated-sources/aapt");
        Path apk = target.resolve("resources.ap_");
        Path assets = base.resolve("src/main/assets");
        // Newest modification time over the res, build and assets trees; a missing tree counts as
        // 0.
        long newest = Math.max(newest(base.resolve("src/main/res")), Math.max(newest(base.resolve("build")), newest(assets)));
        newest = Math.max(newest, Math.max(newest(base.resolve(R_FILE)), newest(base.resolve("src/main/AndroidManifest.xml"))));
        // The work is skipped only when the packaged file and the Java output folder both exist
        // and the packaged file is strictly newer than every input. Because the packaged file is
        // moved into place last, a failed run never looks up to date.
        if (Files.exists(apk) && Files.isDirectory(java) && Files.getLastModifiedTime(apk).toMillis() > newest) {
            return; // up to date
        }
        Files.createDirectories(gen.resolve("values"));
        // res-gen is passed to aapt as a second -S folder, so the pinned ids in public.xml and the
        // declared ids take part in packaging.
        writePublic(base, gen.resolve("values"));

        Path tmpJava = target.resolve("aapt-tmp/java"), tmpApk = target.resolve("aapt-tmp/resources.ap_");
        // Clearing aapt-tmp keeps R files from an earlier run out of the copy loop below.
        deleteTree(target.resolve("aapt-tmp"));
        Files.createDirectories(tmpJava);
        // With several -S folders, aapt treats the later ones as overlays. --auto-add-overlay lets
        // it add resources that exist only in those folders, such as the library resources and the
        // res-gen ids, instead of rejecting them.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString(), "-S", gen.toString()));
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // The sorted listing and the insertion order of LinkedHashSet keep --extra-packages the
        // same from run to run, and duplicate package names collapse.
        Set<String> packages = new LinkedHashSet<>();
        for (String lib : LIB_RES) {
            Path dir = aars.resolve(lib);
            if (Files.isDirectory(dir.resolve("res"))) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
        }
        try (Stream<Path> s = Files.list(aars)) {
            for (Path dir : (Iterable<Path>) s.sorted()::iterator) {
                Path manifest = dir.resolve("AndroidManifest.xml"), rtxt = dir.resolve("R.txt");
                // A library gets an R class only if it has a manifest and a non-empty R.txt.
                if (Files.exists(manifest) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    // Reads the first package="..." attribute in the manifest text with a regex,
                    // not an XML parser.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        // --custom-package names the main R class, --extra-packages makes aapt write the same R
        // into each library package, and -m lays the -J output out in package folders.
        cmd.addAll(List.of("--custom-package", "com.jd.android.sdk.partnerlib", "--extra-packages",
                String.join(":", packages), "-m", "-J", tmpJava.toString(), "-F", tmpApk.toString()));
        // inheritIO sends aapt's output to the build log. A non-zero exit aborts before anything
        // outside aapt-tmp is replaced.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        // The packaged file is rewritten in place inside aapt-tmp.
        repackApk(tmpApk);

        // The R classes move to 0x55 too; a file is replaced only when it changed, and atomically.
        try (Stream<Path> s = Files.walk(tmpJava)) {
            for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".java"))::iterator) {
                // Any 0x7f literal followed by exactly six hex digits gets the new byte, e.g.
                // 0x7f0a0012 becomes 0x550a0012.
                String src = Files.readString(f).replaceAll("0x7f([0-9a-fA-F]{6})", "0x55$1");
                // Mirrors the file's path under aapt-tmp/java into generated-sources/aapt.
                Path out = java.resolve(tmpJava.relativize(f).toString());
                // An unchanged file is left alone, so its timestamp does not make the compiler
                // treat it as changed.
                if (Files.exists(out) && Files.readString(out).equals(src)) continue;
                Files.createDirectories(out.getParent());
                // The part file sits in the target's own folder, so ATOMIC_MOVE stays on one file
                // system. The files are handled one at a time, so the shared name never collides.
                Path part = out.resolveSibling("R.java.part");
                Files.writeString(part, src);
                Files.move(part, out, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            }
        }
        // Moved last, because this file's timestamp is what the up-to-date check reads.
        Files.move(tmpApk, apk, StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * Latest modification time of root or anything below it, or 0 when root does not exist.
     */
    static long newest(Path root) throws IOException {
        if (!Files.exists(root)) return 0;
        try (Stream<Path> s = Files.walk(root)) {
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    // ---- 0. the AARs ------------------------------------------------------------------------------------------

    static void unpackAars(Path aars, Path classes) throws IOException {
        try (Stream<Path> s = Files.list(aars)) {
            for (Path aar : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".aar"))::iterator) {
                // E.g. AAR_DIR/lib.aar unpacks into AAR_DIR/lib.
                Path dir = aars.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                // The stamp lives in CLASSES_DIR. An AAR is unpacked again only when it is newer
                // than its stamp or has none.
                Path stamp = classes.resolve(".aar-" + dir.getFileName());
                if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) {
                    continue;
                }
                // Clearing the per-AAR folder keeps entries dropped from a newer AAR from
                // lingering there. Files already extracted into CLASSES_DIR are not removed.
                deleteTree(dir);
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                        ZipEntry e = en.nextElement();
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar")) {
                            Path jar = dir.resolve(n);
                            // classes.jar is copied to disk first because unzip opens it as a
                            // ZipFile.
                            copy(zip, e, jar);
                            unzip(jar, classes);
                        } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                            copy(zip, e, dir.resolve(n));
                        }
                    }
                }
                // Creates CLASSES_DIR even for an AAR without classes.jar, so the stamp can be
                // written.
                Files.createDirectories(classes);
                // The stamp is written only after every entry is extracted, so an exception leaves
                // no stamp and the next run repeats the AAR.
                Files.writeString(stamp, "");
            }
        }
    }

    /**
     * Creates the parent folders and overwrites any existing file.
     */
    static void copy(ZipFile zip, ZipEntry e, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        try (InputStream is = zip.getInputStream(e)) {
            Files.copy(is, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void unzip(Path jar, Path to) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                // META-INF entries, such as the jar manifest and signature files, are not merged
                // into the classes folder.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalised path leaves to, e.g. "../x", is skipped.
                if (out.startsWith(to)) copy(zip, e, out);
            }
        }
    }

    // ---- 1. public.xml from the committed R -----------------------------------------------------------------

    static void writePublic(Path base, Path out) throws IOException {
        // Committed ids by R inner class name, then by field name. TreeMap keeps public.xml
        // sorted.
        Map<String, Map<String, Integer>> committed = new TreeMap<>();
        String type = null;
        // Field values may be decimal or hex literals.
        Pattern cls = Pattern.compile("class (\\w+)"), field = Pattern.compile("int (\\w+) = (-?\\d+|0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(base.resolve(R_FILE))) {
            Matcher c = cls.matcher(line), f = field.matcher(line);
            // A class line sets the current type for the field lines that follow, e.g. "class id"
            // makes the following fields ids.
            if (c.find()) type = c.group(1);
            else if (f.find() && !"styleable".equals(type)) {
                String v = f.group(2);
                // Hex is parsed as a long and cast, e.g. "0x55020001" gives 0x55020001.
                int id = v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v);
                committed.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), id);
            }
        }
        Map<String, Set<String>> defined = definedResources(base.resolve("src/main/res"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, Integer>> t : committed.entrySet()) {
            Set<String> names = defined.getOrDefault(t.getKey(), Set.of());
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                String name = e.getKey();
                // Every committed id is declared in committed_ids.xml whether or not a file
                // defines it. It then also falls through to a public entry below.
                if ("id".equals(t.getKey())) {
                    ids.append("    <item type=\"id\" name=\"").append(name).append("\"/>\n");
                } else if ("style".equals(t.getKey())) {
                    // R turns dots in style names into underscores, so the Java name Theme_App is
                    // matched back to the defined style Theme.App. Styles with no such definition
                    // are skipped.
                    String javaName = name;
                    String real = names.stream().filter(n -> n.replace('.', '_').equals(javaName)).findFirst().orElse(null);
                    if (real == null) continue;
                    name = real;
                } else if (!names.contains(name)) {
                    continue;
                }
                // Keeps the low 24 bits and sets FROM, because aapt builds at 0x7f. E.g. committed
                // 0x55070003 is pinned as 0x7f070003, and move turns it back into 0x55070003 after
                // packaging.
                int id = (e.getValue() & 0x00ffffff) | (FROM << 24);
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t.getKey(), name, id));
            }
        }
        Files.writeString(out.resolve("public.xml"), pub.append("</resources>\n"));
        Files.writeString(out.resolve("committed_ids.xml"), ids.append("</resources>\n"));
    }

    /**
     * Maps each resource type to the names src/main/res defines for it, found by regex over raw
     * file text; an absent folder gives an empty map.
     */
    static Map<String, Set<String>> definedResources(Path res) throws IOException {
        Map<String, Set<String>> defined = new TreeMap<>();
        if (!Files.isDirectory(res)) return defined;
        // Also matches <item>, whose type attribute supplies the real type further down.
        Pattern values = Pattern.compile("<(string|color|dimen|style|attr|integer|bool|string-array|array|integer-array|plurals|item|drawable)\\b([^>]*)>");
        Pattern name = Pattern.compile("\\bname=\"([^\"]+)\""), itemType = Pattern.compile("\\btype=\"([^\"]+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // The type is the folder name up to its first '-', e.g. drawable-xhdpi gives
                // drawable and values-v21 gives values.
                String dir = f.getParent().getFileName().toString(), dirType = dir.split("-")[0];
                String file = f.getFileName().toString();
                if (dirType.equals("values")) {
                    Matcher m = values.matcher(Files.readString(f));
                    while (m.find()) {
                        String tag = m.group(1);
                        Matcher n = name.matcher(m.group(2));
                        // Tags without a name, and names starting with "android:", are skipped.
                        if (!n.find() || n.group(1).startsWith("android:")) continue;
                        if (tag.equals("item")) {
                            Matcher t = itemType.matcher(m.group(2));
                            if (!t.find()) continue;
                            tag = t.group(1);
                        }
                        // string-array, integer-array and array all count as type array.
                        if (tag.endsWith("array")) tag = "array";
                        defined.computeIfAbsent(tag, k -> new LinkedHashSet<>()).add(n.group(1));
                    }
                } else {
                    // Strips the extension together with any ".9", e.g. "bg.9.png" gives "bg" and
                    // "main.xml" gives "main".
                    String resName = file.replaceAll("(\\.9)?\\.[^.]+$", "");
                    defined.computeIfAbsent(dirType, k -> new LinkedHashSet<>()).add(resName);
                    if (file.endsWith(".xml")) {
                        // Any XML file outside values can declare ids with @+id/.
                        Matcher m = newId.matcher(Files.readString(f));
                        while (m.find()) defined.computeIfAbsent("id", k -> new LinkedHashSet<>()).add(m.group(1));
                    }
                }
            }
        }
        return defined;
    }

    // ---- 3. package 0x7f -> 0x55 in the packaged resources ---------------------------------------------------

    static void repackApk(Path apk) throws IOException {
        // The temporary file sits next to the packaged file so the final move stays in one folder.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (Enumeration<? extends ZipEntry> en = in.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                byte[] data;
                try (InputStream is = in.getInputStream(e)) {
                    data = is.readAllBytes();
                }
                if (e.getName().equals("resources.arsc")) {
                    // The byte array is patched in place through the wrapped buffer.
                    // addLibraryChunk then returns a longer array.
                    rewriteChunk(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), 0);
                    data = addLibraryChunk(data);
                } else if (e.getName().endsWith(".xml")) {
                    rewriteChunk(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), 0);
                }
                ZipEntry o = new ZipEntry(e.getName());
                o.setMethod(e.getMethod());
                // STORED entries need size, compressed size and CRC before putNextEntry. They are
                // computed from the new bytes because resources.arsc grows. For DEFLATED entries,
                // ZipOutputStream fills them in.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Chunk type codes of Android's binary resource format.
     */
    static final int RES_TABLE = 0x0002, RES_XML = 0x0003, RES_PACKAGE = 0x0200, RES_TYPE = 0x0201,
            RES_XML_RESOURCE_MAP = 0x0180, RES_XML_START_ELEMENT = 0x0102;

    /** Walks the chunk at pos (and its children) and rewrites every reference into package FROM. */
    static void rewriteChunk(ByteBuffer b, int pos) {
        // Every chunk starts with type (u16), header size (u16) and total size (u32),
        // little-endian.
        int type = b.getShort(pos) & 0xffff, headerSize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
        switch (type) {
            case RES_TABLE:
            case RES_XML:
                // Child chunks start right after this chunk's header and end at its total size.
                children(b, pos + headerSize, pos + size);
                break;
            case RES_PACKAGE:
                // The package id is the u32 right after the 8-byte chunk header.
                if (b.getInt(pos + 8) == FROM) b.putInt(pos + 8, TO);
                children(b, pos + headerSize, pos + size);
                break;
            case RES_TYPE:
                rewriteType(b, pos, headerSize);
                break;
            case RES_XML_RESOURCE_MAP:
                // The resource map is an array of u32 attribute ids, one per attribute-name
                // string.
                for (int p = pos + headerSize; p + 4 <= pos + size; p += 4) b.putInt(p, move(b.getInt(p)));
                break;
            case RES_XML_START_ELEMENT: {
                int ext = pos + headerSize;
                // In the element extension, attributeStart, attributeSize and attributeCount sit
                // at +8, +10 and +12. Each attribute's Res_value follows its namespace, name and
                // raw value, at +12.
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) value(b, ext + attrStart + i * attrSize + 12);
                break;
            }
            default:
                break;
        }
    }

    static void children(ByteBuffer b, int from, int to) {
        // A child is read only if its full 8-byte header fits before to.
        for (int p = from; p + 8 <= to; ) {
            int size = b.getInt(p + 4);
            // A size of zero or less would never advance p, so the walk stops there.
            if (size <= 0) break;
            rewriteChunk(b, p);
            p += size;
        }
    }

    static void rewriteType(ByteBuffer b, int pos, int headerSize) {
        int flags = b.get(pos + 9) & 0xff;
        // Bytes 8 to 19 of the type header hold id, flags, reserved, entryCount and entriesStart,
        // in that order.
        int entryCount = b.getInt(pos + 12), entriesStart = b.getInt(pos + 16);
        boolean sparse = (flags & 0x01) != 0;
        for (int i = 0; i < entryCount; i++) {
            int offset;
            if (sparse) {
                // Sparse entries are (index u16, offset u16) pairs with the offset stored in units
                // of 4, e.g. 3 means byte 12.
                offset = (b.getShort(pos + headerSize + i * 4 + 2) & 0xffff) * 4;
            } else {
                offset = b.getInt(pos + headerSize + i * 4);
                // -1 (0xFFFFFFFF) marks a missing entry in this configuration.
                if (offset == -1) continue;
            }
            int e = pos + entriesStart + offset;
            int entrySize = b.getShort(e) & 0xffff, entryFlags = b.getShort(e + 2) & 0xffff;
            if ((entryFlags & 0x0001) != 0) { // a bag: parent, then count maps of (name, value)
                // For a complex entry, the parent reference is at +8 and the map count at +12.
                // Each map is a 4-byte name id followed by an 8-byte Res_value, hence the step of
                // 12.
                b.putInt(e + 8, move(b.getInt(e + 8)));
                int count = b.getInt(e + 12);
                for (int m = 0, p = e + entrySize; m < count; m++, p += 12) {
                    b.putInt(p, move(b.getInt(p)));
                    value(b, p + 4);
                }
            } else {
                // A simple entry is followed directly by its Res_value.
                value(b, e + entrySize);
            }
        }
    }

    /** A Res_value at pos: references and attributes (plain and dynamic) into package FROM move. */
    static void value(ByteBuffer b, int pos) {
        // dataType is the byte at +3, after size (u16) and a reserved byte. The data word at +4 is
        // rewritten only for the types 0x01, 0x02, 0x07 and 0x08.
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(pos + 4, move(b.getInt(pos + 4)));
        }
    }

    /** Appends to the package chunk a library chunk mapping package TO to the package's own name. */
    static byte[] addLibraryChunk(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Chunks after the table header are visited by their sizes until the first package chunk.
        // That one gets the library chunk, and the method returns at once; without a package, data
        // comes back unchanged.
        int tableHeader = b.getShort(2) & 0xffff;
        for (int p = tableHeader; p + 8 <= data.length; p += b.getInt(p + 4)) {
            if ((b.getShort(p) & 0xffff) != RES_PACKAGE) continue;
            int pkgSize = b.getInt(p + 4);
            // A 12-byte header (type, header size, size, count) plus one entry: a u32 package id
            // and a 128-char UTF-16 name, 256 bytes.
            int libSize = 12 + 4 + 256;
            ByteBuffer lib = ByteBuffer.allocate(libSize).order(ByteOrder.LITTLE_ENDIAN);
            lib.putShort((short) 0x0203).putShort((short) 12).putInt(libSize).putInt(1).putInt(TO);
            // The package's name is taken from its header, at +12, 256 bytes long.
            lib.put(data, p + 12, 256);
            byte[] out = new byte[data.length + libSize];
            // The library chunk is spliced in right after the package chunk's last byte, and the
            // rest is shifted back.
            System.arraycopy(data, 0, out, 0, p + pkgSize);
            System.arraycopy(lib.array(), 0, out, p + pkgSize, libSize);
            System.arraycopy(data, p + pkgSize, out, p + pkgSize + libSize, data.length - p - pkgSize);
            ByteBuffer o = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
            // Both the table size at offset 4 and the package chunk size grow by libSize, so the
            // walkers still find every chunk.
            o.putInt(4, out.length);
            o.putInt(p + 4, pkgSize + libSize);
            return out;
        }
        return data;
    }

    static int move(int id) {
        // E.g. 0x7f020001 becomes 0x55020001. Ids of any other package, such as framework 0x01
        // ids, pass unchanged.
        return (id >>> 24) == FROM ? (id & 0x00ffffff) | (TO << 24) : id;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes children before their parents. The result of each delete
            // is ignored.
            s.sorted((x, y) -> y.compareTo(x)).forEach(p -> p.toFile().delete());
        }
    }
}
