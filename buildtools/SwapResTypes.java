// SwapResTypes: swaps the resource type ids 0x01 and 0x02 of package 0x7f after `aapt package`.
//
// aapt v1 always gives `attr` type 0x01, but the app's code needs anim at 0x7f01xxxx. So
// public.xml pins anim to 0x7f02xxxx and this step swaps the two type ids afterwards:
//  - in resources.arsc of the .ap_: the type-name pool order, the ids of the typeSpec/type
//    chunks, every Res_value reference (reference, attribute, dynamic ones), bag parents
//    and bag keys;
//  - in every compiled XML of the .ap_: the resource map and the attribute/CDATA values;
//  - in every R.java under the given folder: ids 0x7f01xxxx <-> 0x7f02xxxx (hex or decimal).
// Plain JDK, no dependencies. Usage: java SwapResTypes.java <resources.ap_> <R.java folder>
package buildtools;

import java.io.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class SwapResTypes {

    static int swap(int id) {
        if ((id >>> 24) != 0x7f) return id;
        int type = (id >>> 16) & 0xff;
        if (type == 1) return (id & 0xff00ffff) | 0x00020000;
        if (type == 2) return (id & 0xff00ffff) | 0x00010000;
        return id;
    }

    static void swapAt(ByteBuffer b, int pos) { b.putInt(pos, swap(b.getInt(pos))); }

    // Res_value: uint16 size, uint8 res0, uint8 dataType, uint32 data
    static void swapValue(ByteBuffer b, int pos) {
        int dataType = b.get(pos + 3) & 0xff;
        // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) swapAt(b, pos + 4);
    }

    // ---- resources.arsc ----
    static void fixArsc(ByteBuffer b) {
        check(b.getShort(0) == 0x0002, "not a resource table");
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) fixPackage(b, pos);
            pos += size;
        }
    }

    static void fixPackage(ByteBuffer b, int pkg) {
        int headerSize = b.getShort(pkg + 2) & 0xffff, end = pkg + b.getInt(pkg + 4);
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // type-name pool: swap the string offsets of entries 0 and 1 (names of types 1 and 2)
        int poolHeader = b.getShort(typeStrings + 2) & 0xffff;
        check(b.getInt(typeStrings + 8) >= 2, "fewer than two types");
        int idx = typeStrings + poolHeader, s0 = b.getInt(idx);
        b.putInt(idx, b.getInt(idx + 4));
        b.putInt(idx + 4, s0);
        b.putInt(typeStrings + 16, b.getInt(typeStrings + 16) & ~1); // clear SORTED_FLAG
        for (int pos = pkg + headerSize; pos < end; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            if (type == 0x0202 || type == 0x0201) { // typeSpec, type: uint8 id at +8
                int id = b.get(pos + 8) & 0xff;
                if (id == 1 || id == 2) b.put(pos + 8, (byte) (3 - id));
            }
            if (type == 0x0201) fixTypeChunk(b, pos);
        }
    }

    static void fixTypeChunk(ByteBuffer b, int pos) {
        int headerSize = b.getShort(pos + 2) & 0xffff;
        check((b.get(pos + 9) & 0x01) == 0, "sparse type chunks are not handled");
        int entryCount = b.getInt(pos + 12), entriesStart = pos + b.getInt(pos + 16);
        for (int i = 0; i < entryCount; i++) {
            int off = b.getInt(pos + headerSize + 4 * i);
            if (off == -1) continue; // NO_ENTRY
            int e = entriesStart + off, eSize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
            if ((flags & 0x0001) == 0) { swapValue(b, e + eSize); continue; } // simple entry
            swapAt(b, e + 8); // bag parent
            int count = b.getInt(e + 12);
            for (int m = 0, map = e + eSize; m < count; m++, map += 12) {
                swapAt(b, map);          // bag key (attribute id)
                swapValue(b, map + 4);   // bag value
            }
        }
    }

    // ---- compiled XML ----
    static boolean isBinaryXml(byte[] d) {
        return d.length >= 8 && d[0] == 0x03 && d[1] == 0x00 && d[2] == 0x08 && d[3] == 0x00;
    }

    static void fixXml(ByteBuffer b) {
        for (int pos = 8; pos < b.limit(); pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff, headerSize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) { // resource map: uint32 ids
                for (int p = pos + headerSize; p < pos + size; p += 4) swapAt(b, p);
            } else if (type == 0x0102) { // start element
                int ext = pos + headerSize;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int a = 0; a < attrCount; a++) swapValue(b, ext + attrStart + a * attrSize + 12);
            } else if (type == 0x0104) { // CDATA: uint32 data, Res_value typedData
                swapValue(b, pos + headerSize + 4);
            }
        }
    }

    // ---- the .ap_ ----
    static void fixApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        int arsc = 0, xml = 0;
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] d;
                try (InputStream is = in.getInputStream(e)) { d = is.readAllBytes(); }
                if (e.getName().equals("resources.arsc")) { fixArsc(le(d)); arsc++; }
                else if (e.getName().endsWith(".xml") && isBinaryXml(d)) { fixXml(le(d)); xml++; }
                ZipEntry o = new ZipEntry(e.getName());
                o.setMethod(e.getMethod());
                o.setTime(e.getTime());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(d);
                    o.setSize(d.length);
                    o.setCompressedSize(d.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(d);
                out.closeEntry();
            }
        }
        check(arsc == 1, "no resources.arsc in " + apk);
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        System.out.println("SwapResTypes: " + apk + ": resources.arsc and " + xml + " compiled XML files");
    }

    // ---- R.java ----
    static final Pattern HEX = Pattern.compile("0x7f0([12])([0-9a-fA-F]{4})\\b");
    // decimal ints from 0x7f010000 (2130771968) to 0x7f02ffff (2130837503); swap() leaves others alone
    static final Pattern DEC = Pattern.compile("\\b(21307[7-9]\\d{4}|21308[0-3]\\d{4})\\b");

    static String fixJava(String src) {
        Matcher m = HEX.matcher(src);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, "0x7f0" + (m.group(1).equals("1") ? "2" : "1") + m.group(2));
        m.appendTail(sb);
        m = DEC.matcher(sb.toString());
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, Integer.toString(swap((int) Long.parseLong(m.group(1)))));
        m.appendTail(out);
        return out.toString();
    }

    static void fixRDir(Path dir) throws IOException {
        List<Path> rs;
        try (Stream<Path> s = Files.walk(dir)) {
            rs = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        check(!rs.isEmpty(), "no R.java under " + dir);
        for (Path p : rs) Files.writeString(p, fixJava(Files.readString(p, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        System.out.println("SwapResTypes: " + rs.size() + " R.java files under " + dir);
    }

    static ByteBuffer le(byte[] d) { return ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN); }

    static void check(boolean ok, String what) { if (!ok) throw new IllegalStateException(what); }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java SwapResTypes.java <resources.ap_> <R.java folder>");
            System.exit(2);
        }
        fixApk(Paths.get(args[0]));
        fixRDir(Paths.get(args[1]));
    }
}
