// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: reads and writes gzip-compressed NBT files.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Only byte, int, long, double, string, list and compound tags are read here, and the
     * accounter argument is ignored, while Minecraft's NbtIo reads every NBT tag type and counts
     * what it reads against the accounter.
     */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            byte type = in.readByte();
            if (type != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a compound, got type " + type);
            }
            in.readUTF();
            return readCompound(in);
        } catch (RuntimeException | StackOverflowError e) {
            throw new IOException("Malformed NBT in " + file, e);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            writePayload(tag, out);
        }
    }

    private static CompoundTag readCompound(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        byte type;
        while ((type = in.readByte()) != Tag.TAG_END) {
            String name = in.readUTF();
            tag.put(name, readPayload(type, in));
        }
        return tag;
    }

    private static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE:
                return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT:
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG:
                return LongTag.valueOf(in.readLong());
            case Tag.TAG_DOUBLE:
                return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING:
                return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int count = in.readInt();
                if (count < 0) throw new IOException("Negative list length " + count);
                ListTag list = new ListTag();
                for (int i = 0; i < count; i++) list.add(readPayload(elementType, in));
                return list;
            }
            case Tag.TAG_COMPOUND:
                return readCompound(in);
            default:
                throw new IOException("Unknown or unsupported tag type " + type);
        }
    }

    /**
     * Writing likewise handles only those seven tag types and throws IOException on any other,
     * where Minecraft's NbtIo writes every tag type.
     */
    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag compound) {
            for (String key : compound.getAllKeys()) {
                Tag child = compound.get(key);
                out.writeByte(child.getId());
                out.writeUTF(key);
                writePayload(child, out);
            }
            out.writeByte(Tag.TAG_END);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.getElementType());
            out.writeInt(list.size());
            for (Tag element : list) writePayload(element, out);
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.getAsString());
        } else if (tag instanceof ByteTag b) {
            out.writeByte((int) b.getAsLong());
        } else if (tag instanceof IntTag i) {
            out.writeInt(i.getAsInt());
        } else if (tag instanceof LongTag l) {
            out.writeLong(l.getAsLong());
        } else if (tag instanceof DoubleTag d) {
            out.writeDouble(d.getAsDouble());
        } else {
            throw new IOException("Cannot write tag type " + tag.getId());
        }
    }
}
