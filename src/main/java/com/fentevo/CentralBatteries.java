/*
 * Keeps one record per corps, a state plus a dimension-qualified position, in server-wide saved
 * data. get loads or creates it through the server's data storage, and each change calls setDirty
 * so the data is written out. On disk it is a map from corps id string to entry; ids that match no
 * corps are dropped on load.
 */
package com.fentevo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Saved state and position of each corps' central battery.
 */
public class CentralBatteries extends SavedData {

    /**
     * Serialized as the lowercase constant name; NONE is also what a corps with no entry reports.
     */
    public enum State implements StringRepresentable {
        NONE, ACTIVE, FALLEN;

        public static final Codec<State> CODEC = StringRepresentable.fromEnum(State::values);

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public record Entry(State state, GlobalPos pos) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                State.CODEC.fieldOf("state").forGetter(Entry::state),
                GlobalPos.CODEC.fieldOf("pos").forGetter(Entry::pos)).apply(i, Entry::new));
    }

    /**
     * Decoding matches each key against every corps id and skips unknown keys; encoding writes one
     * key per stored corps.
     */
    private static final Codec<CentralBatteries> CODEC = Codec.unboundedMap(Codec.STRING, Entry.CODEC)
            .xmap(map -> {
                CentralBatteries data = new CentralBatteries();
                map.forEach((id, entry) -> {
                    for (Corps corps : Corps.values()) {
                        if (corps.id.equals(id)) data.entries.put(corps, entry);
                    }
                });
                return data;
            }, data -> {
                Map<String, Entry> map = new HashMap<>();
                data.entries.forEach((c, e) -> map.put(c.id, e));
                return map;
            });

    public static final SavedDataType<CentralBatteries> TYPE =
            new SavedDataType<>(FenteVo.id("central_batteries"),
                    CentralBatteries::new, CODEC, DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

    /**
     * The EnumMap holds at most one entry per corps, so a new battery replaces that corps' old
     * record.
     */
    private final Map<Corps, Entry> entries = new EnumMap<>(Corps.class);

    public static CentralBatteries get(MinecraftServer server) {
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * A corps that has no entry reads as NONE.
     */
    public State state(Corps corps) {
        Entry entry = entries.get(corps);
        return entry == null ? State.NONE : entry.state();
    }

    public Entry entry(Corps corps) {
        return entries.get(corps);
    }

    public void setActive(Corps corps, GlobalPos pos) {
        entries.put(corps, new Entry(State.ACTIVE, pos));
        setDirty();
    }

    /**
     * Keeps the last known position; when the corps has no entry, nothing is stored, though the
     * data is still marked dirty.
     */
    public void setFallen(Corps corps) {
        Entry old = entries.get(corps);
        if (old != null) entries.put(corps, new Entry(State.FALLEN, old.pos()));
        setDirty();
    }

    /**
     * Removing the entry returns the corps to NONE rather than storing NONE.
     */
    public void clear(Corps corps) {
        entries.remove(corps);
        setDirty();
    }

    /**
     * True only for an ACTIVE entry whose dimension and block position both equal pos.
     */
    public boolean isActiveAt(Corps corps, GlobalPos pos) {
        Entry entry = entries.get(corps);
        return entry != null && entry.state() == State.ACTIVE && entry.pos().equals(pos);
    }

    static GlobalPos at(Level level, BlockPos pos) {
        return GlobalPos.of(level.dimension(), pos);
    }
}
