// Stand-in for Minecraft's Player: only what this project calls; not the real class.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends net.minecraft.world.entity.Avatar {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private Component menuTitle = Component.empty();
    private int menuCounter;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityTypes.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
        this.inventoryMenu = new InventoryMenu(inventory, true, this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.ATTACK_KNOCKBACK)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.FLYING_SPEED);
    }

    @Override
    protected AttributeSupplier defaultAttributes() {
        return createAttributes().build();
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /** A dead player stays in its level until it respawns. */
    @Override
    protected void tickDeath() {
        deathTime++;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && level() instanceof ServerLevel) foodData.addExhaustion(exhaustion);
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public boolean isSpectator() {
        // Always false here; vanilla's server and client players check the game mode.
        return false;
    }

    /** Invulnerable players (creative, spectator) take only generic kills. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Vanilla passes every type tagged as bypassing invulnerability, such as falling out of
        // the world, not only generic kills.
        if (abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL)) return false;
        return super.hurtServer(level, source, amount);
    }

    // ---- items ---------------------------------------------------------------------------

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getEquipped(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setEquipped(slot, stack);
    }

    /** Opens the provider's menu; the player's open menu becomes it. */
    public OptionalInt openMenu(SimpleMenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        // Unlike vanilla's server player, an open menu is not closed first and nothing is sent to
        // the client.
        menuCounter = menuCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(menuCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        menuTitle = provider.getDisplayName();
        return OptionalInt.of(menuCounter);
    }

    /** The title of the menu opened last (host side: the client's screen shows it). */
    public Component menuTitle() {
        return menuTitle;
    }

    // ---- experience ----------------------------------------------------------------------

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int points) {
        totalExperience = Math.max(0, totalExperience + points);
        experienceProgress += (float) points / getXpNeededForNextLevel();
        while (experienceProgress >= 1.0f) {
            experienceProgress = (experienceProgress - 1.0f) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
        while (experienceProgress < 0.0f && experienceLevel > 0) {
            experienceLevel--;
            // Vanilla rescales the leftover to the lower level's need: -0.5 at level 16 (-21 of 42
            // points) gives 1 - 21/37, about 0.43, there but 0.5 here.
            experienceProgress += 1.0f;
        }
        if (experienceProgress < 0.0f) experienceProgress = 0.0f;
    }

    // ---- acting on entities and messages -------------------------------------------------

    /** Uses (right-clicks) the entity. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Vanilla falls back to the held item's interactLivingEntity when the entity does not
        // consume the use; this stub does not.
        return entity.interact(this, hand, net.minecraft.world.phys.Vec3.ZERO);   // no hit point here
    }

    /** Hits the entity for the player's attack damage; a living entity hurt by it meets the held item's postHurtEnemy. */
    public void attack(Entity target) {
        if (level() instanceof ServerLevel level) {
            ItemStack held = getMainHandItem();
            // Unlike vanilla, no crits, sweeps, knockback, enchantment bonus or cooldown scaling
            // apply.
            if (target.hurtServer(level, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))
                    && target instanceof LivingEntity living && !held.isEmpty()) {
                held.getItem().postHurtEnemy(held, living, this);
            }
        }
        swing(InteractionHand.MAIN_HAND);
    }

    /** Shows a message above the hotbar. */
    public void sendOverlayMessage(Component message) {
        displayClientMessage(message, true);
    }

    /** Shows a message to this player (in chat, or above the hotbar); the server player and the client's own player show it. */
    public void displayClientMessage(Component message, boolean overlay) {
    }

    /** The pickup animation of an entity taken into the inventory (nothing to show here). */
    public void take(Entity entity, int count) {
    }
}
