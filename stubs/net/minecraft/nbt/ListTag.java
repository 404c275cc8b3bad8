// Stand-in for Minecraft's net.minecraft.nbt.ListTag: an ordered list of tags that all share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public ListTag() {
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public int getElementType() {
        return items.isEmpty() ? TAG_END : items.get(0).getId();
    }

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag, items.isEmpty());
        items.add(index, tag);
    }

    @Override
    public Tag set(int index, Tag tag) {
        check(tag, items.size() == 1 && index == 0);
        return items.set(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return items.remove(index);
    }

    // All elements must have the same type; anyType is true when the new tag would be the only element.
    private void check(Tag tag, boolean anyType) {
        Objects.requireNonNull(tag, "tag");
        if (!anyType && tag.getId() != getElementType()) {
            throw new IllegalArgumentException("list of type " + getElementType() + " cannot hold tag type " + tag.getId());
        }
    }

    @Override
    public String getAsString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(items.get(i).getAsString());
        }
        return sb.append(']').toString();
    }
}
