// Stand-in for Minecraft's ListTag: only what this project calls; not the real class.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final ArrayList<Tag> list = new ArrayList<>();

    public ListTag() {
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int i, Tag t) {
        return list.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        list.add(i, t);
    }

    @Override
    public Tag remove(int i) {
        return list.remove(i);
    }
}
