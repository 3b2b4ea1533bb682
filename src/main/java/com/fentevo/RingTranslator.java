/*
 * Roughly once a second, a player who has a corps may get a flavour line shown over the hotbar for
 * a nearby creature. `tick` first filters on the tick count, the player's corps, a per-player
 * cooldown and a 15% roll. It then looks for the closest creature of a listed type that is alive
 * and in sight, starts the cooldown, and sends a translated line picked at random. `SPEAKERS`
 * decides both which entity types qualify and how many lines each type has. `NEXT` is the only
 * state, and it is shared by all players.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;

/**
 * Now and then, a ring wearer near a creature in sight gets an overlay line
 * "translating" what it says, then a quiet period.
 */
public final class RingTranslator {
    private RingTranslator() {}

    /** entity type -> number of translated lines to pick from. */
    private static final Map<EntityType<?>, Integer> SPEAKERS = Map.ofEntries(
            Map.entry(EntityTypes.VILLAGER, 6),
            Map.entry(EntityTypes.WANDERING_TRADER, 3),
            Map.entry(EntityTypes.PIGLIN, 4),
            Map.entry(EntityTypes.PILLAGER, 3),
            Map.entry(EntityTypes.VINDICATOR, 3),
            Map.entry(EntityTypes.ENDERMAN, 3),
            Map.entry(EntityTypes.WOLF, 3),
            Map.entry(EntityTypes.CAT, 3),
            Map.entry(EntityTypes.PARROT, 3),
            Map.entry(EntityTypes.IRON_GOLEM, 2),
            Map.entry(EntityTypes.ALLAY, 2),
            Map.entry(EntityTypes.CREEPER, 2),
            Map.entry(EntityTypes.ZOMBIE, 2),
            Map.entry(EntityTypes.SHEEP, 2),
            Map.entry(EntityTypes.COW, 2),
            Map.entry(EntityTypes.GOAT, 2),
            Map.entry(EntityTypes.FROG, 2),
            Map.entry(EntityTypes.DOLPHIN, 2));

    /**
     * Game time before which a player gets no new line, keyed by UUID; a player with no entry
     * reads as 0, so the first check passes.
     */
    private static final Map<UUID, Long> NEXT = new HashMap<>();
    /** Seconds of quiet after a translation. */
    private static final int QUIET = 45;

    public static void tick(ServerPlayer p) {
        if (p.tickCount % 20 != 0 || CorpsPowers.corpsOf(p) == null) return;
        long now = p.level().getGameTime();
        // Only about 15% of the once-a-second checks that are past the cooldown go on to search
        // for a speaker.
        if (now < NEXT.getOrDefault(p.getUUID(), 0L) || p.getRandom().nextFloat() > 0.15f) return;

        LivingEntity speaker = null;
        // Holds a squared distance, so only creatures closer than 10 blocks can win, even though
        // the search box's corners reach farther.
        double best = 100.0;
        for (LivingEntity e : p.level().getEntitiesOfClass(LivingEntity.class,
                p.getBoundingBox().inflate(10.0),
                e -> SPEAKERS.containsKey(e.getType()) && e.isAlive())) {
            double d = e.distanceToSqr(p);
            if (d < best && p.hasLineOfSight(e)) {
                best = d;
                speaker = e;
            }
        }
        if (speaker == null) return;
        // The cooldown starts only when a speaker was found: 45 × 20 = 900 ticks of game time.
        NEXT.put(p.getUUID(), now + QUIET * 20L);

        // Keys take the form translate.fentevo.<type>.<n>. For a villager, n runs from 0 to
        // 5.
        String type = BuiltInRegistries.ENTITY_TYPE.getKey(speaker.getType()).getPath();
        // `nextInt` returns 0 up to the count minus one, so a wolf, with 3 lines, uses indices 0
        // to 2.
        int line = p.getRandom().nextInt(SPEAKERS.get(speaker.getType()));
        p.sendOverlayMessage(Component.translatable("translate.fentevo.ring",
                speaker.getName(),
                Component.translatable("translate.fentevo." + type + "." + line))
                .withColor(CorpsPowers.corpsOf(p).color));
    }
}
