// Stand-in for the host: Minecraft's ItemStack (item, count, NBT tag; item tags read from data/<ns>/tags/items/*.json).
package net.minecraft.world.item;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * getHoverName ignores a custom display Name in the tag, unlike Minecraft. Item-tag checks read
 * every matching JSON file on the class path once and cache their union, instead of using
 * Minecraft's reloadable registry tags. As a result, a file's replace flag never drops earlier
 * entries, and entries marked required false are kept whether or not their item exists.
 */
public final class ItemStack extends CapabilityProvider<ItemStack> {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);
    private static final Map<String, Set<String>> ITEM_TAGS = new HashMap<>();
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        super(ItemStack.class);
        this.item = item;
        this.count = count;
    }

    /** of: load a stack saved by save ({"id", "Count", "tag"}); unknown ids load as air. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        ItemStack s = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.m_128461_("id"))), nbt.m_128445_("Count"));
        if (nbt.m_128425_("tag", 10)) s.tag = nbt.m_128469_("tag").m_6426_();
        return s;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        nbt.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    /** getItem: air for an empty stack */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int count) { this.count = count; }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, count);
        if (tag != null) s.tag = tag.m_6426_();
        return s;
    }

    /** copyWithCount */
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack s = m_41777_();
        s.count = n;
        return s;
    }

    /** split: take up to n off this stack into a new one */
    public ItemStack m_41620_(int n) {
        int i = Math.min(n, m_41613_());
        ItemStack s = m_255036_(i);
        m_41774_(i);
        return s;
    }

    /** shrink */
    public void m_41774_(int n) { count -= n; }

    /** grow */
    public void m_41769_(int n) { count += n; }

    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }

    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1; }

    /** getDamageValue */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    /** setDamageValue */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    /** getMaxDamage */
    public int m_41776_() { return m_41720_().m_41462_(); }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

    /** getTag (may be null) */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getTagElement: a compound under the tag, or null */
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
    }

    /** matches: same item, tags and count */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a == b || a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    /** getHoverName */
    public Component m_41786_() { return m_41720_().m_7626_(this); }

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** finishUsingItem */
    public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }

    /** releaseUsing */
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }

    /** getUseDuration */
    public int m_41779_() { return m_41720_().m_8105_(this); }

    /** is(TagKey): membership read from every data/<ns>/tags/items/<path>.json on the class path. */
    public boolean m_204117_(TagKey<Item> tagKey) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        return key != null && tagMembers(tagKey.f_203868_().toString()).contains(key.toString());
    }

    private static synchronized Set<String> tagMembers(String tagId) {
        Set<String> members = ITEM_TAGS.get(tagId);
        if (members != null) return members;
        members = new HashSet<>();
        ITEM_TAGS.put(tagId, members); // before reading, so a tag that includes itself ends
        ResourceLocation loc = new ResourceLocation(tagId);
        String path = "data/" + loc.m_135827_() + "/tags/items/" + loc.m_135815_() + ".json";
        try {
            Enumeration<URL> urls = ItemStack.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                        String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (id.startsWith("#")) members.addAll(tagMembers(new ResourceLocation(id.substring(1)).toString()));
                        else members.add(new ResourceLocation(id).toString());
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return members;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
